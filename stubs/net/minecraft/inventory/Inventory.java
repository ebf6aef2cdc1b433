// Stand-in for Minecraft's Inventory: a plain fixed-size IInventory.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

public class Inventory implements IInventory {
    private final List<ItemStack> stacks;

    public Inventory(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.field_190927_a));
    }

    @Override
    public int func_70302_i_() {
        return stacks.size();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < stacks.size() ? stacks.get(index) : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        // Unlike vanilla, this stores the stack without capping its count at the stack limit or
        // notifying change listeners.
        stacks.set(index, stack);
    }

    @Override
    public void func_70296_d() {
    }
}
