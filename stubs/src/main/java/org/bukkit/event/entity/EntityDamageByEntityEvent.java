// Stand-in for Bukkit's EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public record EntityDamageByEntityEvent(Entity getDamager, Entity getEntity, double getFinalDamage) {
}
