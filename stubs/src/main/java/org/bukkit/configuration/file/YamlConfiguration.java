// Stand-in for Bukkit's YamlConfiguration: a YAML file read with SnakeYAML, keys kept in file order.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Holds the parsed maps as they are and only reads them, while Bukkit's class can also set values,
 * save and fall back to defaults.
 */
public class YamlConfiguration implements ConfigurationSection {

    private final YamlConfigurationOptions options;
    private Map<?, ?> values = new LinkedHashMap<>();

    public YamlConfiguration() {
        options = new YamlConfigurationOptions();
    }

    private YamlConfiguration(YamlConfigurationOptions options, Map<?, ?> values) {
        this.options = options;
        this.values = values;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<?, ?> loaded = new Yaml().load(reader);
            values = loaded == null ? new LinkedHashMap<>() : loaded;
        }
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(String.valueOf(key));
            if (deep && value instanceof Map)
                for (String subKey : new YamlConfiguration(options, (Map<?, ?>) value).getKeys(true))
                    keys.add(String.valueOf(key) + options.pathSeparator() + subKey);
        });
        return keys;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new YamlConfiguration(options, (Map<?, ?>) value) : null;
    }

    /**
     * An empty path here looks up the key "" and so usually gives null, while Bukkit returns the
     * section itself.
     */
    private Object get(String path) {
        Object value = values;
        for (String key : path.split(Pattern.quote(String.valueOf(options.pathSeparator())), -1))
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

}
