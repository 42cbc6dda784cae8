// Stand-in for Bukkit's World: the End, all air but the exit portal at 0, 64, 0.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    public final List<Map.Entry<Location, ItemStack>> drops = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World() { getBlockAt(0, 64, 0).setType(Material.BEDROCK); }

    public int getMinHeight() { return 0; }

    public int getMaxHeight() { return 256; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(new Location(this, x, y, z)));
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y > getMinHeight() && getBlockAt(x, y, z).getType() == Material.AIR) y--;
        return y;
    }

    /**
     * Only records the exact location; Bukkit spawns and returns an Item entity, slightly offset.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(Map.entry(location, item));
    }
}
