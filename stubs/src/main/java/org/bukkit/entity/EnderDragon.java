// Stand-in for Bukkit's EnderDragon.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends Entity {

    public EnderDragon(Location location) { super(location); }
}
