// Stand-in for what Bukkit's block-changing events share.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public abstract class BlockEvent {

    protected final Material to;
    private final Block block;
    /**
     * Bukkit keeps cancellation on each Cancellable event instead.
     */
    private boolean cancelled;

    protected BlockEvent(Block block, Material to) {
        this.block = block;
        this.to = to;
    }

    public Block getBlock() { return block; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
