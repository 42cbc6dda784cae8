// Stand-in for Bukkit's EntityChangeBlockEvent.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

public class EntityChangeBlockEvent extends BlockEvent {

    /**
     * Bukkit's version also has getEntity.
     */
    public EntityChangeBlockEvent(Block block, Material to) { super(block, to); }

    public Material getTo() { return to; }
}
