/*
 * Stand-in for a Minecraft (Bukkit) server, the host's part only: run in a server folder, it loads
 * each jar in plugins/ as a server does, then runs console lines from standard input, as the
 * console or, with "as <player> <perm,perm,...|-> ", as a player holding exactly those permissions;
 * "stop" or the end of input disables the plugins and exits.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        File plugins = new File("plugins");
        plugins.mkdirs();
        // Each jar is loaded and enabled before the next, in listing order and with its own
        // loader, unlike Bukkit, which loads every plugin first, orders them by declared
        // dependencies and lets them see each other's classes.
        for (File jar : plugins.listFiles((folder, name) -> name.endsWith(".jar"))) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), plugins);
        }
        System.out.println("Done");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            CommandSender sender = new StandInSender("CONSOLE", null);
            String[] words = line.trim().split(" +", 4);
            if (words[0].equals("as") && words.length == 4) {
                sender = new StandInSender.Player(words[1], words[2].equals("-") ? Set.of() : Set.of(words[2].split(",")));
                line = words[3];
            }
            if (!Bukkit.getServer().dispatchCommand(sender, line))
                System.out.println("Unknown command: " + line.trim().split(" ")[0]);
        }
        Bukkit.getServer().getPluginManager().clearPlugins();
        System.exit(0);
    }

    /** Reads plugin.yml through the loader, creates the main class, gives it plugins/<name>/ and enables it. */
    public static JavaPlugin load(ClassLoader loader, File plugins) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(plugins, description.getName()));
        System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
        Bukkit.getServer().getPluginManager().enablePlugin(plugin);
        return plugin;
    }
}
