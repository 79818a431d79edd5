package cz.brirono.discordsender;

import static org.junit.jupiter.api.Assertions.*;

import cz.brirono.discordsender.discord.DiscordSenderMessage;
import cz.brirono.discordsender.managers.DiscordSenderManager;
import cz.brirono.discordsender.messages.MessagesConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DiscordStandIn;
import standin.StandInSender;
import standin.StandInServer;

class DiscordSenderTest {

    static final String CONFIG = """
            lang: en
            defaultWebhook: https://discord.com/api/webhooks/1/alpha
            defaultColor: {blue: 200}
            webhooks:
              staff: https://discord.com/api/webhooks/2/beta
              broken: https://example.org/not-a-webhook
              gone: https://discord.com/api/webhooks/3/gamma
            messages:
              Full:
                webhookName: STAFF
                color: {green: 100}
                author: {text: "by %arg_1%", iconUrl: "https://a/i.png"}
                title: {text: "T %arg_2%", url: "https://t"}
                footer: {text: F}
                fields:
                  a: {title: A, text: "%arg_1%", inline: true}
                  b: {title: NONE, text: dropped}
                description: D
                thumbnailUrl: https://th
                imageUrl: NONE
              bare:
                webhookName: missing
                author: {iconUrl: "https://a"}
                title: {url: "https://t"}
                footer: {iconUrl: "https://f"}
                description: "%arg_1%"
              broken: {webhookName: broken, description: x}
              gone: {webhookName: gone, description: x}
            """;

    static DiscordStandIn discord;
    @TempDir
    File server;
    /**
     * Run reads the last entry of this sender's messages list as the command's reply.
     */
    StandInSender console = new StandInSender("CONSOLE", null);

    @BeforeAll
    static void startDiscord() throws Exception {
        // Port 0 lets the system pick a free port; only 1/alpha and 2/beta are known, so a post to
        // 3/gamma gets a 404.
        discord = new DiscordStandIn(0, "1/alpha", "2/beta");
        discord.start();
        // Set once for the whole JVM before any plugin loads, so every test's webhook client uses
        // the same port.
        System.setProperty("https.proxyPort", String.valueOf(discord.getPort()));
    }

    @AfterEach
    void stopPlugin() {
        // Disables and drops the plugin so the next test loads a fresh one; the static server
        // itself, with its listeners list, lives on.
        Bukkit.getServer().getPluginManager().clearPlugins();
    }

    DiscordSender start(String config) throws Exception {
        // With null nothing is written, so the plugin starts from its bundled config.yml.
        if (config != null) write("config.yml", config);
        return (DiscordSender) StandInServer.load(getClass().getClassLoader(), server);
    }

    void write(String name, String text) throws Exception {
        File file = new File(server, "DiscordSender/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    String run(StandInSender sender, String line) {
        Bukkit.getServer().dispatchCommand(sender, line);
        // Only the newest reply is returned; a command that replies nothing would give an earlier
        // reply, or throw on an empty list.
        return sender.messages.get(sender.messages.size() - 1);
    }

    static StandInSender player(String... permissions) {
        // A player holding exactly the given permission nodes and no others.
        return new StandInSender.Player("Steve", Set.of(permissions));
    }

    static String msg(String key) {
        return MessagesConfig.getMsg(key);
    }

    static void assertEmbed(String webhook, String expected) {
        String post = discord.received.get(discord.received.size() - 1);
        assertTrue(post.startsWith(webhook + " "), post);
        JSONObject embed = new JSONObject(post.substring(webhook.length() + 1)).getJSONArray("embeds").getJSONObject(0);
        assertTrue(embed.similar(new JSONObject(expected)), embed.toString());
    }

    @Test
    void startWritesTheFilesAndRegistersTheCommand() throws Exception {
        start(null);
        assertTrue(new File(server, "DiscordSender/config.yml").isFile());
        assertTrue(new File(server, "DiscordSender/messages_en.yml").isFile());
        assertTrue(new File(server, "bStats/config.yml").isFile());
        // This literal is the bundled English wrongSyntax text, the same reply that
        // wrongUsageIsRefused expects by key for a bare command.
        assertEquals("Usage: /discordsender send <message> [args...] or /discordsender reload", run(console, "discordsender"));
        // The bundled example names a webhook set to NONE and there is no default.
        int posts = discord.received.size();
        assertEquals(msg("error"), run(console, "discordsender send example x"));
        assertEquals(posts, discord.received.size());
    }

    @Test
    void consoleSendFillsAndPostsTheEmbed() throws Exception {
        start(CONFIG);
        // %space% and %newline% are replaced inside the argument, so arg 2 is "two word\nx" and
        // the title becomes "T two word\nx"; field b (title NONE) and imageUrl NONE are left out,
        // and webhookName STAFF leads to staff, 2/beta. Colors read as RGB: 16737280 is 0xFF6400,
        // that is red 255, green 100, blue 0.
        assertEquals(msg("success"), run(console, "discordsender send FULL one two%space%word%newline%x"));
        assertEmbed("2/beta", "{color: 16737280, author: {name: 'by one', icon_url: 'https://a/i.png'}, title: 'T two word\\nx',"
                + " url: 'https://t', footer: {text: F}, fields: [{inline: true, name: A, value: one}], description: D,"
                + " thumbnail: {url: 'https://th'}}");
    }

    @Test
    void unsetPartsAndLoneUrlsAreLeftOutAndAMissingWebhookFallsBackToTheDefault() throws Exception {
        start(CONFIG);
        assertEquals(msg("success"), run(console, "discordsender send bare hi"));
        // 16711880 is 0xFF00C8 (red 255, blue 200). The author, title and footer have URLs but no
        // text, so all three are dropped, and since webhook missing isn't defined the post goes to
        // defaultWebhook 1/alpha.
        assertEmbed("1/alpha", "{color: 16711880, description: hi}");
    }

    @Test
    void anUnusableWebhookOrAnUnknownMessageGivesError() throws Exception {
        start(CONFIG);
        int posts = discord.received.size();
        for (String message : new String[] {"broken", "gone", "nosuchmessage"})
            assertEquals(msg("error"), run(console, "discordsender send " + message));
        assertEquals(posts, discord.received.size());
    }

    @Test
    void aPlayerNeedsTheUseNodeAndTheMessageNode() throws Exception {
        start(CONFIG);
        // The message node uses the message name in lower case: FULL needs discordsender.use.full,
        // and the general use node alone is refused.
        assertEquals(msg("success"), run(player("discordsender.use", "discordsender.use.full"), "discordsender send FULL x"));
        assertEquals(msg("noPermissions"), run(player("discordsender.use"), "discordsender send full x"));
        StandInSender reloader = player("discordsender.reload");
        // The reload node grants no sending, only the reload below.
        assertEquals(msg("noPermissions"), run(reloader, "discordsender send full x"));
        assertEquals(msg("reload"), run(reloader, "discordsender reload"));
    }

    @Test
    void reloadRereadsTheFilesAndDropsRegisteredEntries() throws Exception {
        DiscordSenderManager manager = start(CONFIG).getDiscordSenderManager();
        // A message added through the API, which the reload must drop.
        manager.registerMessage("api", new DiscordSenderMessage(new int[] {0, 0, 255}).desc("api"));
        // Gives bare a fixed description, so the later post shows that config.yml was read again.
        write("config.yml", CONFIG.replace("\"%arg_1%\"", "changed"));
        // A one-key messages file, so the reload's own reply already comes from the re-read file.
        write("messages_en.yml", "reload: Read again");
        assertEquals("Read again", run(console, "discordsender reload"));
        assertTrue(manager.sendMessage("bare"));
        assertEmbed("1/alpha", "{color: 16711880, description: changed}");
        // The message registered before reload is gone, so sending it gives false.
        assertFalse(manager.sendMessage("api"));
    }

    @Test
    void wrongUsageIsRefused() throws Exception {
        start(CONFIG);
        // A bare command, send with no message, reload with an extra argument and an unknown
        // subcommand all give wrongSyntax.
        for (String line : new String[] {"discordsender", "discordsender send", "discordsender reload x", "discordsender post full"})
            assertEquals(msg("wrongSyntax"), run(console, line));
        // With no permission nodes even a well-formed reload is refused.
        assertEquals(msg("noPermissions"), run(player(), "discordsender reload"));
    }

    @Test
    void otherPluginsRegisterAndSendButTakenNamesAreKept() throws Exception {
        DiscordSenderManager manager = start(CONFIG).getDiscordSenderManager();
        // Names are matched regardless of case: Api is new and gives non-null, while STAFF clashes
        // with staff and gives null; API and full below behave the same.
        assertNotNull(manager.registerWebhook("Api", "https://discord.com/api/webhooks/1/alpha"));
        assertNull(manager.registerWebhook("STAFF", "https://discord.com/api/webhooks/1/alpha"));
        // webhookName api finds the webhook registered as Api, and the color {0, 0, 255} gives 255
        // in the embed.
        assertNotNull(manager.registerMessage("API", new DiscordSenderMessage(new int[] {0, 0, 255}).webhookName("api").desc("%arg_1%")));
        assertNull(manager.registerMessage("full", new DiscordSenderMessage(new int[] {0, 0, 255})));
        assertTrue(manager.sendMessage("api", "v"));
        assertEmbed("1/alpha", "{color: 255, description: v}");
        assertTrue(manager.sendMessage("full"));
        // The config's full message keeps its own webhook 2/beta after the clashing registration
        // was refused.
        assertEquals("2/beta", discord.received.get(discord.received.size() - 1).split(" ")[0]);
    }

    @Test
    void listenersAreHandedToThePluginManager() throws Exception {
        Listener listener = new Listener() {};
        // Listeners persist across tests in the shared server, so the count is compared with its
        // value before this start.
        int before = Bukkit.getServer().getPluginManager().listeners.size();
        start(null).registerEvents(listener, null);
        assertEquals(before + 1, Bukkit.getServer().getPluginManager().listeners.size());
        assertTrue(Bukkit.getServer().getPluginManager().listeners.contains(listener));
    }

    @Test
    void startAddsMissingKeysAndKeepsMessagesAndWebhooks() throws Exception {
        start("""
                lang: xx
                webhooks: {own: "https://discord.com/api/webhooks/1/alpha"}
                messages: {mine: {webhookName: own, description: mine}}
                """);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(server, "DiscordSender/config.yml"));
        // The missing keys come from the bundled config.yml: defaultWebhook NONE and
        // defaultColor.red 255.
        assertEquals("NONE", config.getString("defaultWebhook"));
        assertEquals(255, config.getInt("defaultColor.red", 0));
        // The owner's webhooks and messages sections are kept as written, with no bundled entries
        // added to them.
        assertEquals(Set.of("own"), config.getConfigurationSection("webhooks").getKeys(false));
        assertEquals(Set.of("mine"), config.getConfigurationSection("messages").getKeys(false));
        // lang xx has no language file, so English is used.
        assertEquals("The message was sent to Discord.", run(console, "discordsender send mine"));
    }
}
