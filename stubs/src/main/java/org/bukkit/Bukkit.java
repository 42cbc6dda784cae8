// Stand-in for Bukkit's static entry point.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static void broadcastMessage(String message) {
        // Also kept in server.broadcasts, which Bukkit lacks.
        server.broadcasts.add(message);
        server.players.values().stream().filter(Player::isOnline).forEach(p -> p.sendMessage(message));
    }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id))
                .<OfflinePlayer>map(p -> p).findFirst().orElse(() -> null);
    }
}
