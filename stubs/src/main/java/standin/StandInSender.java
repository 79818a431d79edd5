/*
 * A command sender of the stand-in server: the console, which holds every permission, or a player
 * holding exactly the permissions given. It prints and keeps each message it is sent.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    public final List<String> messages = new ArrayList<>();

    /** Null permissions: every permission. */
    public StandInSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public String getName() {
        return name;
    }

    /**
     * Only exact membership counts, unlike Bukkit, where an unset permission falls back to its
     * declared default.
     */
    public boolean hasPermission(String name) {
        return permissions == null || permissions.contains(name);
    }

    public static class Player extends StandInSender implements org.bukkit.entity.Player {

        public Player(String name, Set<String> permissions) {
            super(name, permissions);
        }
    }
}
