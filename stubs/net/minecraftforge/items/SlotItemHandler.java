// Stand-in for Forge's SlotItemHandler: a menu slot backed by an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;

/**
 * Pickup is not overridden here, unlike Forge, which allows it only when the handler can extract
 * one item.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new Inventory(0), index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override
    public ItemStack func_75211_c() {
        return itemHandler.getStackInSlot(getSlotIndex());
    }

    @Override
    public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(getSlotIndex(), stack);
        func_75218_e();
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return !stack.func_190926_b() && itemHandler.isItemValid(getSlotIndex(), stack);
    }

    @Override
    public int func_75219_a() {
        return itemHandler.getSlotLimit(getSlotIndex());
    }

    @Override
    public ItemStack func_75209_a(int amount) {
        return itemHandler.extractItem(getSlotIndex(), amount, false);
    }
}
