/*
 * Reads the groups section of config.yml into ordered tag data: each value is split at %player%
 * into prefix and suffix, weights run 1, 2, 3 in listed order, and default is added with weight 0
 * and empty text when absent; unknown groups resolve to default.
 */
package ru.melsalia.nametag.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

import ru.melsalia.nametag.tab.TagData;

public class Config extends AbstractConfig {

    private Map<String, TagData> tagDataMap = new LinkedHashMap<>();

    public Config(JavaPlugin plugin) {
        super(plugin, "config.yml", true);
        ConfigurationSection section = config.getConfigurationSection("groups");
        int weight = 1;
        for (String groupName : section.getKeys(false)) {
            // Limit -1 keeps a trailing empty part, so "§c[Admin] %player%" gives prefix
            // "§c[Admin] " and suffix ""; each value must contain %player%.
            String[] data = section.getString(groupName).split("%player%", -1);
            tagDataMap.put(groupName, new TagData(groupName, weight++, data[0], data[1]));
        }
        tagDataMap.putIfAbsent("default", new TagData("default", 0, "", ""));
    }

    public Map<String, TagData> getTagDataMap() {
        return tagDataMap;
    }

    public TagData getTagData(String groupName) {
        return tagDataMap.getOrDefault(groupName, tagDataMap.get("default"));
    }

}
