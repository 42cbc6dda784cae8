// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {

    private Server server;
    private Logger logger;

    public final void init(Server server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public void onEnable() { }

    public void onDisable() { }
}
