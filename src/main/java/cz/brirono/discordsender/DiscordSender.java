/*
 * Bukkit plugin entry point: on enable it prepares the config file, loads the language messages,
 * builds the manager and controller, and binds the /discordsender command to its executor. The
 * static instance is set first because the manager, controller and command classes read it in
 * their field initializers. Other classes reach the manager and controller through the getters
 * here.
 */
package cz.brirono.discordsender;

import com.tchristofferson.configupdater.ConfigUpdater;

import cz.brirono.discordsender.commands.DiscordSenderCommands;
import cz.brirono.discordsender.controllers.DiscordSenderController;
import cz.brirono.discordsender.managers.DiscordSenderManager;
import cz.brirono.discordsender.messages.MessagesConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bstats.bukkit.Metrics;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class DiscordSender extends JavaPlugin {

    private static DiscordSender instance;

    private DiscordSenderManager discordSenderManager;
    private DiscordSenderController discordSenderController;

    @Override
    public void onEnable() {
        instance = this;
        // Must run before MessagesConfig.setup and the manager are created, since both read values
        // from getConfig().
        loadConfig();
        MessagesConfig.setup(getConfig().getString("lang"));
        this.discordSenderManager = new DiscordSenderManager();
        this.discordSenderController = new DiscordSenderController();
        this.getCommand("discordsender").setExecutor(new DiscordSenderCommands());
        bStats();
    }

    @Override
    public void onDisable() {

    }

    public void bStats() {
        int pluginId = 15769;
        new Metrics(this, pluginId);
    }

    public void loadConfig() {
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }

        // Writes the bundled config.yml only when no file exists yet. ConfigUpdater then adds keys
        // that the bundled defaults have and the file lacks, leaving the user-defined messages and
        // webhooks sections untouched.
        this.saveDefaultConfig();

        File configFile = new File(this.getDataFolder()+"/config.yml");
        try {
            List<String> ignoredSection = new ArrayList<String>();
            ignoredSection.add("messages");
            ignoredSection.add("webhooks");
            ConfigUpdater.update(this, "config.yml", configFile, ignoredSection);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-reads the file so that getConfig() reflects what the updater wrote. An IOException
        // above is only printed, so loading still goes on here.
        this.reloadConfig();
    }


    public void registerEvents(Listener... listeners) {
        // Accepts a null array, an empty array and null entries without failing, and registers
        // only the non-null listeners.
        if (listeners == null) return;
        if (listeners.length <= 0) return;
        for (Listener listener : listeners) {
            if (listener != null)
                getServer().getPluginManager().registerEvents(listener, getInstance());
        }
    }

    public DiscordSenderManager getDiscordSenderManager() {
        return discordSenderManager;
    }

    public DiscordSenderController getDiscordSenderController() {
        return discordSenderController;
    }

    public static DiscordSender getInstance() {
        return instance;
    }

}
