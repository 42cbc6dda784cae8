// Stand-in for Bukkit's Projectile.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(Location location, Entity shooter) {
        super(location);
        this.shooter = shooter;
    }

    /**
     * Bukkit returns ProjectileSource, not Entity.
     */
    public Entity getShooter() { return shooter; }
}
