/*
 * Thin PlaceholderAPI hook whose constructor throws NoClassDefFoundError when that plugin is not
 * enabled, so callers only get an instance when placeholder expansion can run.
 */
package ru.melsalia.nametag.depend.depends;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.melsalia.nametag.NameTag;

public class DependPlaceholderAPI {

    private NameTag plugin;

    public DependPlaceholderAPI() {
        if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
            throw new NoClassDefFoundError();
    }

    public String setPlaceholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }

}
