/*
 * Carries out reload and send requests from the command executor. It checks the exact permission
 * for each before acting and reports the outcome to the sender through MessagesConfig messages.
 */
package cz.brirono.discordsender.controllers;

import cz.brirono.discordsender.DiscordSender;
import cz.brirono.discordsender.messages.MessagesConfig;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DiscordSenderController {

    private DiscordSender plugin = DiscordSender.getInstance();

    public DiscordSenderController() {

    }

    public void reload(CommandSender commandSender) {
        if (commandSender instanceof Player) {
            if (!commandSender.hasPermission("discordsender.reload")) {
                commandSender.sendMessage(MessagesConfig.getMsg("noPermissions"));
                return;
            }
        }

        // The plugin config is re-read before loadData, so the manager rebuilds its webhooks and
        // messages from the fresh file rather than the old one.
        plugin.reloadConfig();
        MessagesConfig.reloadConfig();
        plugin.getDiscordSenderManager().loadData();
        commandSender.sendMessage(MessagesConfig.getMsg("reload"));
    }

    public void send(CommandSender commandSender, String messageName, String... args) {
        if (commandSender instanceof Player) {
            // A player needs both discordsender.use and the per-message node, for example
            // discordsender.use.alert for 'Alert'. Non-players skip this check.
            if (!commandSender.hasPermission("discordsender.use") || !commandSender.hasPermission("discordsender.use."+messageName.toLowerCase())) {
                commandSender.sendMessage(MessagesConfig.getMsg("noPermissions"));
                return;
            }
        }
        boolean success = plugin.getDiscordSenderManager().sendMessage(messageName, args);
        if (!success) {
            commandSender.sendMessage(MessagesConfig.getMsg("error"));
            return;
        }
        commandSender.sendMessage(MessagesConfig.getMsg("success"));
    }


}
