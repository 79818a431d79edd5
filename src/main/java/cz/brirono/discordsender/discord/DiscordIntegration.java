/*
 * Wraps one Discord webhook client built from a URL. isEnabled tells whether the builder accepted
 * the URL, and sendMessage posts one embed and blocks until the HTTP call completes, turning any
 * failure into a logged error and false.
 */
package cz.brirono.discordsender.discord;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.WebhookClientBuilder;
import club.minnced.discord.webhook.send.WebhookEmbed;

import cz.brirono.discordsender.utils.console.ConsoleLogger;

import java.util.concurrent.ExecutionException;

/**
 * One webhook. A URL that can't be parsed leaves it disabled.
 */
public class DiscordIntegration {

    /**
     * Stays null when the builder rejects the URL, and isEnabled reports exactly that.
     */
    private WebhookClient webhookClient;

    public DiscordIntegration(String url) {
        try {
            // setWait(false) posts without asking Discord to return the created message; the
            // returned future still completes only when Discord has answered.
            this.webhookClient = new WebhookClientBuilder(url).setWait(false).build();
        } catch (IllegalArgumentException e) {
            ConsoleLogger.sendError("Webhook URL '" + url + "' can't be used: " + e.getMessage());
        }
    }

    public boolean isEnabled() {
        return webhookClient != null;
    }

    /**
     * Waits for Discord's answer; false when the post fails or Discord answers an error.
     */
    public boolean sendMessage(WebhookEmbed embed) {
        try {
            webhookClient.send(embed).get();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            // An ExecutionException carries the real failure, such as Discord's error answer, as
            // its cause, so that cause is logged; with no cause the exception itself is logged.
            ConsoleLogger.sendError("Discord did not take the message: " + (e.getCause() != null ? e.getCause() : e));
            return false;
        }
    }

}
