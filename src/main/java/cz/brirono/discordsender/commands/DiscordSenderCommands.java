/*
 * Command executor for /discordsender that parses the arguments into either a reload or a send
 * request and hands it to the plugin's controller. It applies only a coarse permission gate (use
 * or reload), and the controller repeats the exact checks.
 */
package cz.brirono.discordsender.commands;

import cz.brirono.discordsender.DiscordSender;
import cz.brirono.discordsender.messages.MessagesConfig;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DiscordSenderCommands implements CommandExecutor {

    private DiscordSender plugin = DiscordSender.getInstance();

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Players need at least one of the two permissions to get any further. Console and other
        // non-player senders always pass, as checkPermission returns true for them.
        if (!checkPermission(commandSender, "use") && !checkPermission(commandSender, "reload")) {
            // NO PERMISSIONS
            commandSender.sendMessage(MessagesConfig.getMsg("noPermissions"));
            return true;
        }

        if (args.length == 0) {
            // WRONG SYNTAX (NO ARGS)
            commandSender.sendMessage(MessagesConfig.getMsg("wrongSyntax"));
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                // Reload Service
                plugin.getDiscordSenderController().reload(commandSender);
                return true;
            }
            // WRONG SYNTAX (1 ARG ONLY)
            commandSender.sendMessage(MessagesConfig.getMsg("wrongSyntax"));
            return true;
        }


        // At least two arguments exist here, so args[1] below always exists.
        if (!args[0].equalsIgnoreCase("send")) {
            // WRONG SYNTAX (FIRST ARG NOT "send")
            commandSender.sendMessage(MessagesConfig.getMsg("wrongSyntax"));
            return true;
        }
        // Send Service
        String messageName = args[1]; // SECOND ARGUMENT

        if (args.length == 2) {
            // NO PLACEHOLDER ARGUMENTS
            plugin.getDiscordSenderController().send(commandSender, messageName);
            return true;
        }

        // Everything after the message name becomes a placeholder value. For example, 'send alert
        // Steve 5' gives messageName 'alert' and {"Steve","5"}, which fill %arg_1% and %arg_2%.
        String[] newArgs = Arrays.copyOfRange(args, 2, args.length); // REMAINING ARGUMENTS FOR THE MESSAGE PLACEHOLDERS
        plugin.getDiscordSenderController().send(commandSender, messageName, newArgs);
        return true;
    }


    public static boolean checkPermission(CommandSender commandSender, String permission) {
        if (!(commandSender instanceof Player)) {
            return true;
        }
        return commandSender.hasPermission("discordsender."+permission);
    }

}
