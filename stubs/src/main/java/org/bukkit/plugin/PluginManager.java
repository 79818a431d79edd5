/* Stand-in for the Bukkit API's PluginManager (an interface there): the enabled plugins and the listeners handed in. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Plugin> plugins = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only stores the listener; Bukkit also registers its handlers and throws for a plugin
        // that isn't enabled.
        listeners.add(listener);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.add(plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    /** Disables and removes every plugin. */
    public void clearPlugins() {
        for (Plugin plugin : plugins)
            ((JavaPlugin) plugin).setEnabled(false);
        plugins.clear();
    }
}
