// Stand-in for Bukkit's static server facade: it hands out the one StandInServer.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static StandInServer server = new StandInServer();

    private Bukkit() {
    }

    /**
     * The stand-in server that the example and the tests drive.
     */
    public static StandInServer server() {
        return server;
    }

    /**
     * Drops every player, plug-in, listener, service and task.
     */
    public static void reset() {
        server = new StandInServer();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static ServicesManager getServicesManager() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

}
