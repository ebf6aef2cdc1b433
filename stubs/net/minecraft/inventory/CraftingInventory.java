// Stand-in for Minecraft's CraftingInventory: a width x height crafting grid.
package net.minecraft.inventory;

import net.minecraft.inventory.container.Container;

public class CraftingInventory extends Inventory {
    public CraftingInventory(Container container, int width, int height) {
        super(width * height);
    }
}
