// Stand-in for the Paper server itself, kept to what the example and the tests drive: it loads a
// plug-in from the plugin.yml on the classpath, enables and disables it, lets players join and quit,
// passes ticks, runs command lines, and holds the registered listeners, services and tasks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, ServicesManager, BukkitScheduler {

    private final List<Player> players = new ArrayList<>();
    private final Set<String> enabledPlugins = new HashSet<>();
    private final Map<String, PluginCommand> commandMap = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    /**
     * Creates the plug-in named by the plugin.yml on the classpath, with its data folder at
     * pluginsFolder/name and the commands and aliases that the file declares.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
        if (declared != null)
            declared.forEach((command, options) -> {
                PluginCommand pluginCommand = new PluginCommand();
                commands.put(command, pluginCommand);
                commandMap.put(command, pluginCommand);
                options.get("aliases").forEach(alias -> commandMap.put(alias, pluginCommand));
            });
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), commands);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        enabledPlugins.add(plugin.getName());
        plugin.onEnable();
    }

    /**
     * Calls onDisable, then drops the plug-in's tasks and listeners.
     */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        enabledPlugins.remove(plugin.getName());
        tasks.removeIf(task -> task.plugin == plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    /**
     * Makes a plug-in that is not loaded here, such as PlaceholderAPI, count as enabled.
     */
    public void markEnabled(String name) {
        enabledPlugins.add(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabledPlugins.contains(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1)
                handlers.add(new Handler(plugin, listener, method, annotation));
        }
    }

    /**
     * Hands the event to every handler that takes it, lowest priority first.
     */
    public void callEvent(Object event) {
        List<Handler> called = new ArrayList<>(handlers);
        called.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        for (Handler handler : called)
            if (handler.method.getParameterTypes()[0].isInstance(event))
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + ".", e);
                }
    }

    public <T> void register(Class<T> service, T provider) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    /**
     * Passes the ticks one by one; in each, every task that is due runs.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++, currentTick++)
            for (Task task : new ArrayList<>(tasks))
                if (task.nextRun <= currentTick) {
                    task.nextRun = currentTick + task.period;
                    task.runnable.run();
                }
    }

    /**
     * The player comes online, then PlayerJoinEvent fires.
     */
    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions);
        players.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * PlayerQuitEvent fires while the player is still online, then the player goes.
     */
    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }

    /**
     * Runs a command line such as "nt reload" for the sender; false when no command has that label.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commandMap.get(words[0]);
        if (command == null || command.getExecutor() == null) return false;
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static class Handler {

        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }

    }

    private static class Task implements BukkitTask {

        private final Plugin plugin;
        private final Runnable runnable;
        private long nextRun;
        private final long period;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

    }

}
