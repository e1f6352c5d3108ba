/*
 * Plugin entry point: on enable it loads lang.yml and config.yml, takes the Vault Permission
 * provider, starts the dependency and tab managers, then registers the command and listener with
 * this instance. Other classes read shared state back through its getters, and getPlayerGroup()
 * maps a player to one configured group. Reload rebuilds both configs before refreshing the tab.
 */
package ru.melsalia.nametag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.annotation.command.Command;
import org.bukkit.plugin.java.annotation.command.Commands;
import org.bukkit.plugin.java.annotation.dependency.Dependency;
import org.bukkit.plugin.java.annotation.dependency.DependsOn;
import org.bukkit.plugin.java.annotation.dependency.SoftDependency;
import org.bukkit.plugin.java.annotation.plugin.ApiVersion;
import org.bukkit.plugin.java.annotation.plugin.Plugin;
import org.bukkit.plugin.java.annotation.plugin.author.Author;

import ru.melsalia.nametag.command.commands.CmdNameTag;
import ru.melsalia.nametag.config.Config;
import ru.melsalia.nametag.config.Lang;
import ru.melsalia.nametag.depend.DependencyManager;
import ru.melsalia.nametag.listener.PlayerListener;
import ru.melsalia.nametag.tab.TabManager;

@Plugin(name = "NameTag", version = "1.1")
@Author("ExampleAuthor")
@DependsOn({
        @Dependency("ProtocolLib"),
        @Dependency("Vault")
})
@SoftDependency("PlaceholderAPI")
@Commands({
        @Command(name = "nametag", aliases = {"nt"}),
})
@ApiVersion(ApiVersion.Target.v1_13)
public class NameTag extends JavaPlugin implements Toggleable {

    private Lang lang;
    private Config config;
    private net.milkbowl.vault.permission.Permission permission;
    private DependencyManager dependencyManager;
    private TabManager tabManager;

    @Override
    public void onEnable() {
        lang = new Lang(this);
        config = new Config(this);
        // Vault is declared as a required dependency above, and this lookup expects a Permission
        // provider to be registered by the time the plugin enables.
        permission = Bukkit.getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class).getProvider();

        // Config must already be loaded here, since the tab manager reads the group list when it
        // is built.
        enableManagers();

        new CmdNameTag(this);
        new PlayerListener(this);
    }

    @Override
    public void onReload() {
        lang = new Lang(this);
        config = new Config(this);
        reloadManagers();
    }

    @Override
    public void onDisable() {
        disableManagers();
    }

    public Lang lang() {
        return lang;
    }

    public Config config() {
        return config;
    }

    public DependencyManager getDependencyManager() {
        return dependencyManager;
    }

    public TabManager getTabManager() {
        return tabManager;
    }

    public String getPlayerGroup(Player player) {
        try {
            Set<String> playerGroups = new HashSet<>(Arrays.asList(permission.getPlayerGroups(player)));
            // Walks configured groups in config order and keeps the last one the player belongs
            // to, so later entries win: with vip then admin listed, a player in both gets admin;
            // no match or any exception yields default.
            String lastGroup = "default";
            for (String group : config.getTagDataMap().keySet())
                if (playerGroups.contains(group)) {
                    lastGroup = group;
                }
            return lastGroup;
        } catch (Exception e) {
            return "default";
        }
    }

    private void enableManagers() {
        (dependencyManager = new DependencyManager(this)).onEnable();
        (tabManager = new TabManager(this)).onEnable();
    }

    private void reloadManagers() {
        tabManager.onReload();
    }

    private void disableManagers() {
        tabManager.onDisable();
    }

}
