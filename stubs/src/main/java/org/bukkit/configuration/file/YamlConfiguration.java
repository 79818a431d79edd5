/* Stand-in for the Bukkit API's YamlConfiguration: a configuration read from YAML through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        // YAML that doesn't parse throws out of this method, while Bukkit logs it and returns an
        // empty configuration.
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        if (new Yaml().load(reader) instanceof Map<?, ?> loaded) config.map = withStringKeys(loaded);
        return config;
    }

    // YAML keys such as 1 or true load as numbers and booleans; paths name them as text.
    private static Map<String, Object> withStringKeys(Map<?, ?> loaded) {
        Map<String, Object> map = new LinkedHashMap<>();
        loaded.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return map;
    }

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions();
    }
}
