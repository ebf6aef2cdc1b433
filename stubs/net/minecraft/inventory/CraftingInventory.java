// Stand-in for Minecraft's CraftingInventory: a width x height crafting grid.
package net.minecraft.inventory;

import net.minecraft.inventory.container.Container;

public class CraftingInventory extends Inventory {
    private final int width;
    private final int height;

    public CraftingInventory(Container container, int width, int height) {
        super(width * height);
        this.width = width;
        this.height = height;
    }

    public int func_174922_i() {
        return width;
    }

    public int func_174923_h() {
        return height;
    }
}
