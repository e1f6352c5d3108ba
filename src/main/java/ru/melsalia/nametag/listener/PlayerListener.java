/*
 * Forwards each player join and quit event, unchanged, to the plugin's tab manager. The tab
 * manager is fetched on every event rather than stored, and the listener registers itself with
 * Bukkit's plugin manager as it is constructed.
 */
package ru.melsalia.nametag.listener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.melsalia.nametag.NameTag;

/**
 * Hands joins and quits to the tab manager.
 */
public class PlayerListener implements Listener {

    private NameTag plugin;

    public PlayerListener(NameTag plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        plugin.getTabManager().onPlayerJoin(e);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        plugin.getTabManager().onPlayerQuit(e);
    }

}
