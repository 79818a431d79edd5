/* Stand-in for the Bukkit API's YamlConfigurationOptions: addDefault copies at once, and no header is written. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        return this;
    }
}
