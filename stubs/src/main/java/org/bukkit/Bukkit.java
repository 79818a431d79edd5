/* Stand-in for the Bukkit API's Bukkit: static access to the one stand-in server. */
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final Server server = new Server();

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static String getName() {
        return "StandInServer";
    }

    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Always true here; in Bukkit this reports the server's online-mode setting.
     */
    public static boolean getOnlineMode() {
        return true;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
