/*
 * Stand-in for the Bukkit API's Server (an interface there): its plugin manager, a scheduler that
 * runs each task at once, no players online, and the dispatch of a command line to the plugin
 * command that it names.
 */
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return (plugin, task) -> {
            task.run();
            return null;
        };
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.of();
    }

    /** Returns false when no enabled plugin has the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (Plugin plugin : pluginManager.getPlugins()) {
            // Only the plugin.yml command name is looked up, not its aliases, which in Bukkit also
            // reach the command.
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null)
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return false;
    }
}
