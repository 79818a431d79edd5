/*
 * Stand-in for the ConfigUpdater library, which no registry here serves: adds to a config file the
 * keys of the bundled resource that it lacks, and rewrites the file only when it added one.
 */
package com.tchristofferson.configupdater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigUpdater {

    /** An ignored section that the file has is left as written; one that it lacks is copied whole. */
    public static void update(Plugin plugin, String resourceName, File toUpdate, List<String> ignoredSections) throws IOException {
        YamlConfiguration bundled;
        try (InputStream in = plugin.getResource(resourceName)) {
            bundled = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        YamlConfiguration current = YamlConfiguration.loadConfiguration(toUpdate);
        boolean changed = false;
        // Parents come before their children, so a section copied whole has its keys by then.
        for (String key : bundled.getKeys(true)) {
            if (current.contains(key) || ignoredSections.stream().anyMatch(section -> key.startsWith(section + "."))) continue;
            current.set(key, bundled.get(key));
            changed = true;
        }
        // The file is dumped without comments, while the ConfigUpdater library writes the bundled
        // resource's comments into it.
        if (changed) current.save(toUpdate);
    }
}
