/*
 * Stand-in for the Bukkit API's ConfigurationSection (an interface there): YAML values as nested
 * maps, read and written by dotted paths; a getter gives its default when the path is missing.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        // An empty path gives null here; Bukkit returns the section itself for it.
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> parent = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof Map)) parent.put(keys[i], new LinkedHashMap<String, Object>());
            parent = (Map<String, Object>) parent.get(keys[i]);
        }
        // A null value is stored as an entry that getKeys still lists, while Bukkit's set removes
        // the path.
        parent.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    /** Sets the value when the path is missing, as copyDefaults(true) does on save. */
    public void addDefault(String path, Object value) {
        if (!contains(path)) set(path, value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        if (!(get(path) instanceof Map<?, ?> values)) return null;
        ConfigurationSection section = new ConfigurationSection();
        section.map = (Map<String, Object>) values;
        return section;
    }

    /** The keys of this section; deep adds every path below it, each after its parent. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (String key : map.keySet()) {
            keys.add(key);
            ConfigurationSection section = deep ? getConfigurationSection(key) : null;
            if (section != null)
                for (String child : section.getKeys(true)) keys.add(key + "." + child);
        }
        return keys;
    }
}
