/*
 * Builds a case-insensitive registry of named webhooks and embed message templates from the plugin
 * config, and sends a named template through its chosen webhook. loadData runs from the
 * constructor and again on reload. It replaces both maps, so entries added through registerMessage
 * or registerWebhook do not survive a reload. sendMessage looks up the template, picks its named
 * webhook or the default one, and builds the embed with the given placeholder values.
 */
package cz.brirono.discordsender.managers;

import club.minnced.discord.webhook.send.WebhookEmbed;

import cz.brirono.discordsender.DiscordSender;
import cz.brirono.discordsender.discord.DiscordIntegration;
import cz.brirono.discordsender.discord.DiscordSenderMessage;
import cz.brirono.discordsender.utils.console.ConsoleLogger;

import java.util.HashMap;

public class DiscordSenderManager {

    private DiscordSender plugin = DiscordSender.getInstance();
    private int[] defaultColor;
    /**
     * Null when defaultWebhook is missing, empty or 'NONE'. sendMessage falls back to this
     * webhook.
     */
    private DiscordIntegration defaultWebhook;
    /**
     * Keys are stored lower-cased, so lookups by name ignore case: 'Alert' and 'alert' reach the
     * same entry.
     */
    private HashMap<String, DiscordSenderMessage> discordMessages;
    private HashMap<String, DiscordIntegration> discordWebhooks;

    public DiscordSenderManager() {
        loadData();
    }

    public void loadData() {
        this.discordWebhooks = new HashMap<>();
        this.discordMessages = new HashMap<>();

        String defaultWebhookUrl = plugin.getConfig().getString("defaultWebhook");
        if (defaultWebhookUrl == null || defaultWebhookUrl.isEmpty() || defaultWebhookUrl.equalsIgnoreCase("NONE")) {
            defaultWebhook = null;
        } else {
            defaultWebhook = new DiscordIntegration(defaultWebhookUrl);
        }

        // Red is used when defaultColor is absent. When the section exists, each missing channel
        // falls back to the same 255, 0, 0 values.
        defaultColor = new int[] {255,0,0}; // DEFAULT
        if (plugin.getConfig().contains("defaultColor")) {
            defaultColor[0] = plugin.getConfig().getInt("defaultColor.red", 255);
            defaultColor[1] = plugin.getConfig().getInt("defaultColor.green", 0);
            defaultColor[2] = plugin.getConfig().getInt("defaultColor.blue", 0);
        }

        // LOAD ALL WEBHOOKS
        for (String webhookName : plugin.getConfig().getConfigurationSection("webhooks").getKeys(false)) {
            String url = plugin.getConfig().getString("webhooks."+webhookName);
            // Webhook entries with no usable URL are left out, so a message that names one falls
            // back to the default at send time.
            if (url == null || url.isEmpty() || url.equalsIgnoreCase("NONE")) continue;
            DiscordIntegration discordIntegration = new DiscordIntegration(url);
            this.discordWebhooks.put(webhookName.toLowerCase(), discordIntegration);
        }


        // LOAD ALL MESSAGES
        for (String message : plugin.getConfig().getConfigurationSection("messages").getKeys(false)) {
            DiscordSenderMessage discordSenderMessage = new DiscordSenderMessage(defaultColor);

            // COLOR
            int r = defaultColor[0];
            int g = defaultColor[1];
            int b = defaultColor[2];
            // Starts from the default color, but once a color section exists, each channel missing
            // from it falls back to 255, 0, 0 rather than to the default. For example, default
            // 0,0,255 with only green: 128 gives 255,128,0.
            if (plugin.getConfig().contains("messages." + message + ".color")) {
                r = plugin.getConfig().getInt("messages."+message+".color.red", 255);
                g = plugin.getConfig().getInt("messages."+message+".color.green", 0);
                b = plugin.getConfig().getInt("messages."+message+".color.blue", 0);
            }
            discordSenderMessage.color(r,g,b);


            // AUTHOR
            if (plugin.getConfig().contains("messages." + message + ".author")) {
                // Absent sub-keys default to 'NONE', which checkString turns into null, so an
                // author without text is later skipped by build.
                discordSenderMessage.author(
                        plugin.getConfig().getString("messages." + message + ".author.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".author.iconUrl", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".author.url", "NONE"));
            }

            // TITLE
            if (plugin.getConfig().contains("messages." + message + ".title")) {
                discordSenderMessage.title(
                        plugin.getConfig().getString("messages." + message + ".title.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".title.url", "NONE"));
            }

            // FOOTER
            if (plugin.getConfig().contains("messages." + message + ".footer")) {
                discordSenderMessage.footer(
                        plugin.getConfig().getString("messages." + message + ".footer.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".footer.iconUrl", "NONE"));
            }

            // FIELDS
            if (plugin.getConfig().contains("messages." + message + ".fields")) {
                // Only the direct child keys of fields are read. Each one becomes an embed field,
                // and the key name itself never appears in the embed.
                for (String fieldName : plugin.getConfig().getConfigurationSection("messages." + message + ".fields").getKeys(false)) {
                    discordSenderMessage.addField(
                            plugin.getConfig().getString("messages." + message + ".fields." + fieldName+".title", "NONE"),
                            plugin.getConfig().getString("messages." + message + ".fields." + fieldName+".text", "NONE"),
                            plugin.getConfig().getBoolean("messages." + message + ".fields." + fieldName+".inline", false));
                }
            }

            // FOOTER (set again when fields are present)
            if (plugin.getConfig().contains("messages." + message + ".fields")) {
                discordSenderMessage.footer(
                        plugin.getConfig().getString("messages." + message + ".footer.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".footer.iconUrl", "NONE"));
            }

            // WEBHOOK
            discordSenderMessage.webhookName(plugin.getConfig().getString("messages." + message + ".webhookName", "NONE"));

            // DESCRIPTION
            discordSenderMessage.desc(plugin.getConfig().getString("messages." + message + ".description", "NONE"));

            // THUMBNAIL
            discordSenderMessage.thumbnail(plugin.getConfig().getString("messages." + message + ".thumbnailUrl", "NONE"));

            // IMAGE
            discordSenderMessage.image(plugin.getConfig().getString("messages." + message + ".imageUrl", "NONE"));

            // Stored lower-cased, so two config keys that differ only in case collapse into one
            // entry, and the one read later wins.
            this.discordMessages.put(message.toLowerCase(), discordSenderMessage);
        }


    }

    /**
     * Adds a template in code. It returns null and changes nothing when the template is null or
     * when the name, ignoring case, is already taken. Otherwise it returns the stored template.
     */
    public DiscordSenderMessage registerMessage(String name, DiscordSenderMessage discordSenderMessage) {
        if (discordSenderMessage == null) return null;
        if (this.discordMessages.containsKey(name.toLowerCase())) return null;
        this.discordMessages.put(name.toLowerCase(), discordSenderMessage);
        return discordSenderMessage;
    }


    /**
     * Follows the same rule as registerMessage: a taken name, ignoring case, returns null and
     * keeps the old webhook. The URL itself is not checked here.
     */
    public DiscordIntegration registerWebhook(String name, String url) {
        if (this.discordWebhooks.containsKey(name.toLowerCase())) return null;
        DiscordIntegration discordIntegration = new DiscordIntegration(url);
        this.discordWebhooks.put(name.toLowerCase(), discordIntegration);
        return discordIntegration;
    }

    /**
     * Returns false for a null or unknown name, or when no enabled webhook is found. Otherwise it
     * returns the result of the webhook's own send.
     */
    public boolean sendMessage(String messageName, String... args) {
        if (messageName == null) return false;
        DiscordSenderMessage discordSenderMessage = this.discordMessages.get(messageName.toLowerCase());
        if (discordSenderMessage == null) {
            ConsoleLogger.sendError("Message named : '"+messageName+"' does not exist!");
            return false;
        }
        //GETTING DISCORD WEBHOOK
        DiscordIntegration discordIntegration = defaultWebhook;

        // A named webhook replaces the default. If that name is not registered, the lookup yields
        // null and the default is tried next.
        if (discordSenderMessage.getWebhookName() != null) {
            // Message names its own webhook -> look it up by name
            discordIntegration = this.discordWebhooks.get(discordSenderMessage.getWebhookName().toLowerCase());
        }

        if (discordIntegration == null) {
            ConsoleLogger.sendError("Webhook for '"+messageName+"' does not exist! Using default...");
            discordIntegration = defaultWebhook;
        } else {
            // The webhook exists but is not working
            if (!discordIntegration.isEnabled()) {
                ConsoleLogger.sendError("Webhook for '"+messageName+"' is not functioning! Is the URL correct? Does Discord work?");
                return false;
            }
        }

        // Ends the fallback case: a missing or disabled default stops the send. For example, an
        // unregistered webhookName with defaultWebhook 'NONE' logs two errors and returns false.
        if (discordIntegration == null || !discordIntegration.isEnabled()) {
            ConsoleLogger.sendError("No webhook available for message: '"+messageName+"'");
            return false;
        }

        WebhookEmbed embed = discordSenderMessage.build(args);
        return discordIntegration.sendMessage(embed);
    }

}
