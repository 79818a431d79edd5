/*
 * Logs errors at SEVERE through the logger of whatever DiscordSender.getInstance() returns when
 * called, so that instance must already be set.
 */
package cz.brirono.discordsender.utils.console;

import cz.brirono.discordsender.DiscordSender;

public class ConsoleLogger {

    public static void sendError(String message) {
        DiscordSender.getInstance().getLogger().severe(message);
    }

}
