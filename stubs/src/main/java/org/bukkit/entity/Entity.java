// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID uniqueId = UUID.randomUUID();
    /**
     * Fixed at creation; Bukkit entities move.
     */
    private final Location location;

    public Entity(Location location) { this.location = location; }

    public UUID getUniqueId() { return uniqueId; }

    public World getWorld() { return location.world(); }

    public Location getLocation() { return location; }
}
