/*
 * Gives the Dragon Egg as an item to the player who dealt the most damage to an Ender Dragon, and
 * blocks the egg from appearing as a block. The damage handler keeps a running total per attacker
 * for each dragon in a shared map. When a dragon dies, its entry is removed from that map and
 * sorted, and the top three are broadcast. A task then runs two ticks later: it clears an egg
 * block near the world origin and hands the egg to the winner, or drops it above the origin if the
 * winner is offline. Two other handlers cancel any block change or block formation whose result is
 * a dragon egg.
 */
package dev.example.dragonegg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DragonEggListener implements Listener {

    /**
     * Owning plugin, used for logging and for the server scheduler.
     */
    private final DragonEggPlugin plugin;

    // Maps dragon entity UUID → (player UUID → total damage dealt)
    private final Map<UUID, Map<UUID, Double>> dragonDamageMap = new HashMap<>();

    // Medal labels for the top-3 leaderboard
    private static final String[] MEDALS = {"§6§l★ #1", "§7§l✦ #2", "§8§l◆ #3"};

    public DragonEggListener(DragonEggPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Cancels any entity turning a block into a dragon egg.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // Only the target material is checked, so the cancel applies whatever entity caused the
        // change; ignoreCancelled skips events already cancelled by other handlers.
        if (event.getTo() == Material.DRAGON_EGG) {
            event.setCancelled(true);
            plugin.getLogger().info("Intercepted entity dragon-egg placement at "
                    + event.getBlock().getLocation());
        }
    }

    /**
     * Backup guard for the same block-form path, in case the block is formed
     * via BlockFormEvent instead of EntityChangeBlockEvent.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockForm(BlockFormEvent event) {
        // Checks the block's type after the change, so forming any other block is left alone.
        if (event.getNewState().getType() == Material.DRAGON_EGG) {
            event.setCancelled(true);
            plugin.getLogger().info("Intercepted block-form dragon-egg at " + event.getBlock().getLocation());
        }
    }

    /**
     * Records every player-inflicted hit on the Ender Dragon, using the final damage.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        // The pattern binds the dragon only when the damaged entity is an Ender Dragon; every
        // other entity returns at once.
        if (!(event.getEntity() instanceof EnderDragon dragon)) return;

        // Only direct player hits and projectiles shot by a player are counted; a null result
        // drops the hit from the tally.
        Player attacker = resolvePlayer(event.getDamager());
        if (attacker == null) return;

        UUID dragonId = dragon.getUniqueId();
        UUID playerId = attacker.getUniqueId();
        // At MONITOR priority the final damage already includes changes made by other handlers.
        // merge adds each hit to the total, so hits of 10.0 and 7.5 leave 17.5 for that player.
        dragonDamageMap
                .computeIfAbsent(dragonId, k -> new HashMap<>())
                .merge(playerId, event.getFinalDamage(), Double::sum);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) return;

        UUID dragonId = dragon.getUniqueId();
        // Removing the entry means a dragon's tally is read only once. A dragon with no player
        // hits has no entry, so remove returns null.
        Map<UUID, Double> damageMap = dragonDamageMap.remove(dragonId);

        if (damageMap == null || damageMap.isEmpty()) {
            plugin.getLogger().info("Dragon died but no player damage was recorded — egg not awarded.");
            return;
        }

        // Sort descending by damage
        List<Map.Entry<UUID, Double>> sorted = new ArrayList<>(damageMap.entrySet());
        // Arguments are swapped to give descending order. Ties keep the order they had in the
        // HashMap, which is unspecified.
        sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));

        broadcastLeaderboard(sorted);

        // The empty check above guarantees at least one entry here.
        UUID topPlayerId = sorted.get(0).getKey();
        double topDamage = sorted.get(0).getValue();
        // The winner is looked up at death time and is null if already offline; isOnline in the
        // task also covers a player who leaves during the delay.
        Player winner = plugin.getServer().getPlayer(topPlayerId);

        // Capture world reference before the lambda runs on a later tick
        World endWorld = dragon.getWorld();

        // Run two ticks later, then sweep away any placed egg and award the item
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The sweep runs before the award and removes at most one egg block.
            sweepAndRemoveEgg(endWorld);

            if (winner != null && winner.isOnline()) {
                giveEgg(winner, topDamage);
            } else {
                // Winner not online — drop egg at the exit portal as a fallback
                dropEggAtPortal(endWorld);
                plugin.getLogger().info("Top damage dealer was offline; egg dropped at the End portal center.");
            }
        }, 2L);
    }

    private void broadcastLeaderboard(List<Map.Entry<UUID, Double>> sorted) {
        String divider = "§5§m----------------------------------------";
        Bukkit.broadcastMessage(divider);
        Bukkit.broadcastMessage("   §5§l✦ §d§lEnder Dragon Damage Leaderboard §5§l✦");
        Bukkit.broadcastMessage(divider);

        // Caps the list at the number of medals, so two damagers give two lines and ten give
        // three.
        int shown = Math.min(sorted.size(), MEDALS.length);
        for (int i = 0; i < shown; i++) {
            UUID uuid = sorted.get(i).getKey();
            double dmg = sorted.get(i).getValue();
            Player online = Bukkit.getPlayer(uuid);
            String name;
            if (online != null) {
                name = online.getName();
            } else {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                // A player the server has never seen may have no stored name, so the UUID text is
                // shown instead.
                name = offlinePlayer.getName() != null ? offlinePlayer.getName() : uuid.toString();
            }
            String medal = MEDALS[i];
            Bukkit.broadcastMessage(String.format("  %s §f%s §8— §e%.1f damage", medal, name, dmg));
        }

        Bukkit.broadcastMessage(divider);

        // Looks up the same top entry again for the closing line; here a missing name shows as
        // "Unknown" rather than the UUID.
        Player winnerOnline = Bukkit.getPlayer(sorted.get(0).getKey());
        String winnerName;
        if (winnerOnline != null) {
            winnerName = winnerOnline.getName();
        } else {
            OfflinePlayer off = Bukkit.getOfflinePlayer(sorted.get(0).getKey());
            winnerName = off.getName() != null ? off.getName() : "Unknown";
        }
        Bukkit.broadcastMessage("  §6§l" + winnerName + " §ereceives the §5§lDragon Egg§e!");
        Bukkit.broadcastMessage(divider);
    }

    /**
     * Removes a dragon egg anywhere near the exit portal so a vanilla-placed
     * egg never occupies the portal block.
     */
    private void sweepAndRemoveEgg(World world) {
        // Surface Y at the portal centre
        int eggY = world.getHighestBlockYAt(0, 0);

        // First probe the column at the portal centre
        for (int dy = -3; dy <= 5; dy++) {
            // Probes from three blocks below to five above the highest block at x=0, z=0.
            int y = eggY + dy;
            // Skips Y values outside the world, where the max height is exclusive.
            if (y < world.getMinHeight() || y >= world.getMaxHeight()) continue;
            Block block = world.getBlockAt(0, y, 0);
            if (block.getType() == Material.DRAGON_EGG) {
                block.setType(Material.AIR);
                plugin.getLogger().info("Sweep removed leftover dragon egg at " + block.getLocation());
                // Stops at the first egg found, so at most one egg is removed per call.
                return;
            }
        }

        // Broad 11×11 horizontal sweep in case of unusual placement
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                // Each column uses its own highest block, so uneven ground is probed at the right
                // height; the loops cover x and z from -5 to 5.
                int baseY = world.getHighestBlockYAt(x, z);
                for (int dy = -3; dy <= 5; dy++) {
                    int y = baseY + dy;
                    if (y < world.getMinHeight() || y >= world.getMaxHeight()) continue;
                    Block block = world.getBlockAt(x, y, z);
                    if (block.getType() == Material.DRAGON_EGG) {
                        block.setType(Material.AIR);
                        plugin.getLogger().info("Sweep removed leftover dragon egg at " + block.getLocation());
                        return;
                    }
                }
            }
        }
    }

    private void giveEgg(Player winner, double totalDamage) {
        ItemStack egg = new ItemStack(Material.DRAGON_EGG, 1);
        // addItem returns the stacks that did not fit; an empty map means the egg went into the
        // inventory.
        var leftover = winner.getInventory().addItem(egg);

        if (!leftover.isEmpty()) {
            // Inventory full — drop at feet
            winner.getWorld().dropItemNaturally(winner.getLocation(), new ItemStack(Material.DRAGON_EGG, 1));
            winner.sendMessage("§6Your inventory was full — the dragon egg was dropped at your feet!");
        } else {
            winner.sendMessage("§6You dealt the most damage to the Ender Dragon and earned the §5Dragon Egg§6!");
        }

        plugin.getLogger().info(String.format("Dragon egg awarded to %s (%.1f total damage).", winner.getName(), totalDamage));
    }

    private void dropEggAtPortal(World world) {
        // Drops the egg one block above the highest block at the origin. The 0.5 offsets centre it
        // on the block.
        int y = world.getHighestBlockYAt(0, 0) + 1;
        world.dropItemNaturally(new Location(world, 0.5, y, 0.5), new ItemStack(Material.DRAGON_EGG, 1));
    }

    /**
     * Returns null for any other damager, including projectiles whose shooter is not a player.
     */
    private Player resolvePlayer(Entity damager) {
        if (damager instanceof Player p) return p;
        if (damager instanceof Projectile proj && proj.getShooter() instanceof Player p) return p;
        return null;
    }
}
