// Stand-in for Bukkit's ConfigurationSection. YamlConfiguration implements it.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    /**
     * Keys in file order; deep adds the keys of nested sections as full paths.
     */
    Set<String> getKeys(boolean deep);

    String getString(String path);

    ConfigurationSection getConfigurationSection(String path);

}
