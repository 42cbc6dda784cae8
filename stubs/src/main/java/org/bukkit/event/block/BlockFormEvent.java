// Stand-in for Bukkit's BlockFormEvent.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class BlockFormEvent extends BlockEvent {

    public BlockFormEvent(Block block, Material to) { super(block, to); }

    public BlockState getNewState() { return () -> to; }
}
