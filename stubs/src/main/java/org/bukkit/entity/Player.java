// Stand-in for Bukkit's Player: keeps the messages sent to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements OfflinePlayer {

    public final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final String name;
    /**
     * Starts false until setOnline; a Bukkit Player is online while connected.
     */
    private boolean online;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }

    public PlayerInventory getInventory() { return inventory; }

    public void sendMessage(String message) { messages.add(message); }
}
