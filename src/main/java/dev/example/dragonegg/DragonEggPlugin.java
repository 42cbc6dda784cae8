/*
 * Plugin entry point: on enable it registers one listener instance, so every damage tally lives in
 * that single object.
 */
package dev.example.dragonegg;

import org.bukkit.plugin.java.JavaPlugin;

public class DragonEggPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new DragonEggListener(this), this);
        getLogger().info("DragonEggPlugin enabled — dragon egg will go to the top damage dealer!");
    }

    @Override
    public void onDisable() {
        getLogger().info("DragonEggPlugin disabled.");
    }
}
