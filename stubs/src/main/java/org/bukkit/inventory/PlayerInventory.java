// Stand-in for Bukkit's PlayerInventory: 36 slots, one item stack each.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory extends ArrayList<ItemStack> {

    /**
     * Never merges stacks, unlike Bukkit.
     */
    public List<ItemStack> addItem(ItemStack... items) {
        List<ItemStack> leftover = new ArrayList<>();
        for (ItemStack item : items) {
            if (size() < 36) add(item);
            else leftover.add(item);
        }
        return leftover;
    }
}
