package ru.melsalia.nametag.config;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file of the plugin's data folder. With saveDefault set, the bundled file is written
 * there first when it is missing, so an edited file is what a reload reads.
 */
public abstract class AbstractConfig {

    protected YamlConfiguration config;

    public AbstractConfig(JavaPlugin plugin, String fileName, boolean saveDefault) {
        this(plugin, fileName, saveDefault, '.');
    }

    public AbstractConfig(JavaPlugin plugin, String fileName, boolean saveDefault, char pathSeparator) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (saveDefault && !file.exists())
            plugin.saveResource(fileName, false);
        config = new YamlConfiguration();
        config.options().pathSeparator(pathSeparator);
        try {
            config.load(file);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load " + fileName + ".", e);
        }
    }

}
