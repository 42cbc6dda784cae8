/*
 * Runs the compiled plug-in from target/classes inside the stub server and checks what it logs,
 * cancels, broadcasts, gives and drops. JUnit makes a new instance per test, so each test starts
 * with a fresh server, dragon and online Alice before load enables the plug-in. Tests fire events
 * through server.fire and advance time with server.tick.
 */
package dev.example.dragonegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class DragonEggPluginTest {

    private static final Logger LOGGER = Logger.getLogger("DragonEgg");
    private static final ItemStack EGG = new ItemStack(Material.DRAGON_EGG, 1);

    private final Server server = new Server();
    /**
     * Sits right above the bedrock block that World places at 0, 64, 0.
     */
    private final Block onPortal = server.world.getBlockAt(0, 65, 0);
    private final EnderDragon dragon = new EnderDragon(onPortal.getLocation());
    private final Player alice = server.join("Alice");
    private final List<String> log = new ArrayList<>();

    @Before
    public void load() throws Exception {
        // log.add returns true, so records still pass the filter; the logger is shared by name, so
        // each test's filter replaces the previous one.
        LOGGER.setFilter(record -> log.add(record.getMessage()));
        server.load(new File("target/classes"));
    }

    @Test
    public void logsOnEnableAndDisable() {
        server.stop();
        assertTrue(log.get(0).startsWith("DragonEggPlugin enabled") && log.get(1).equals("DragonEggPlugin disabled."));
    }

    @Test
    public void cancelsAndLogsOnlyAnEggForming() throws Exception {
        for (Material to : Material.values()) {
            assertEquals(to == Material.DRAGON_EGG, server.fire(new EntityChangeBlockEvent(onPortal, to)).isCancelled());
            assertEquals(to == Material.DRAGON_EGG, server.fire(new BlockFormEvent(onPortal, to)).isCancelled());
        }
        // Load has already logged the enable message, so of the six events fired only the two egg
        // ones may add entries.
        assertEquals(3, log.size());
    }

    @Test
    public void countsDamageAndBroadcastsTheTopThree() throws Exception {
        hit(server.join("Dave"), 5);
        hit(server.join("Carol"), 12);
        hit(server.join("Bob"), 20);
        hit(alice, 10);
        // Damage is credited to the shooter, so Alice totals 10 + 15 = 25, ahead of Bob's 20 and
        // Carol's 12, which leaves Dave's 5 off the board.
        hit(new Projectile(null, alice), 15);
        server.fire(new EntityDeathEvent(dragon));
        // The messages are joined so that one regex can check their order; matches needs the whole
        // string, hence the outer .*.
        var board = String.join("", server.broadcasts);
        assertTrue(board.matches(".*#1 §fAlice §8— §e25.0.*#2 §fBob.*#3 §fCarol.*§6§lAlice §ereceives.*"));
        assertTrue(!board.contains("Dave"));
    }

    @Test
    public void givesTheEggTwoTicksAfterTheDeath() throws Exception {
        var nearPortal = server.world.getBlockAt(5, 70, -5);
        slay(alice, nearPortal);
        assertTrue(alice.getInventory().isEmpty());
        server.tick();
        // The second tick after the death delivers the egg.
        assertEquals(List.of(EGG), alice.getInventory());
        assertEquals(Material.AIR, nearPortal.getType());

        while (alice.getInventory().size() < 36) alice.getInventory().add(EGG);
        slay(alice, onPortal);
        server.tick();
        assertTrue(String.join("", alice.messages).contains("inventory was full"));
        alice.setOnline(false);
        slay(alice, onPortal);
        server.tick();
        Location centre = new Location(server.world, 0.5, 65, 0.5);
        // Alice's spot, 0, 65, 5 from join, holds the egg her full inventory refused; the offline
        // kill drops its egg at the centre of the portal-top block.
        assertEquals(List.of(Map.entry(alice.getLocation(), EGG), Map.entry(centre, EGG)), server.world.drops);
    }

    @Test
    public void aDragonNoPlayerHurtAwardsNothing() throws Exception {
        // The shooter is the dragon, not a player, so no damage is credited.
        slay(new Projectile(null, dragon), onPortal);
        server.tick();
        assertTrue(server.broadcasts.isEmpty() && server.world.drops.isEmpty() && alice.getInventory().isEmpty());
    }

    private void hit(Entity damager, double damage) throws Exception {
        server.fire(new EntityDamageByEntityEvent(damager, dragon, damage));
    }

    // A hit, the death, the egg the game sets, and one tick
    private void slay(Entity damager, Block egg) throws Exception {
        hit(damager, 1);
        server.fire(new EntityDeathEvent(dragon));
        egg.setType(Material.DRAGON_EGG);
        server.tick();
    }
}
