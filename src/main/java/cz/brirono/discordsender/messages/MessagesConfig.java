/*
 * Holds the chosen file and its parsed texts in static fields shared by all callers. setup picks
 * the file and copies the bundled one out when it is missing, then loads it. reloadConfig and
 * getMsg both read those fields, so setup must run before either is called.
 */
package cz.brirono.discordsender.messages;

import cz.brirono.discordsender.DiscordSender;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's texts, read from messages_<lang>.yml in the data folder so that the owner can edit
 * them.
 */
public class MessagesConfig {

    private static File file;
    private static FileConfiguration config;

    public static void setup(String lang) {
        DiscordSender plugin = DiscordSender.getInstance();
        file = new File(plugin.getDataFolder(), "messages_" + lang + ".yml");
        if (!file.exists()) {
            // A language with no file in the data folder nor in the jar falls back to English.
            if (plugin.getClass().getClassLoader().getResource(file.getName()) == null)
                file = new File(plugin.getDataFolder(), "messages_en.yml");
            // Also runs after the fallback, so a missing messages_en.yml is copied out too;
            // replace false never overwrites a file the owner has edited.
            if (!file.exists())
                plugin.saveResource(file.getName(), false);
        }
        reloadConfig();
    }

    public static void reloadConfig() {
        // Re-reads the same file chosen by setup, so edits made since then show on the next
        // getMsg, while a changed lang needs setup again.
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static String getMsg(String key) {
        // A key that the file lacks gives null.
        return config.getString(key);
    }

}
