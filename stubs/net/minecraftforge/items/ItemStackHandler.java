// Stand-in for Forge's ItemStackHandler: a list of stacks that reports changes and saves to NBT.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.field_190927_a));
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // Forge checks the slot range first and throws a RuntimeException; here an out-of-range
        // slot fails inside the List call with IndexOutOfBoundsException.
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        ItemStack existing = stacks.get(slot);
        // Unlike Forge, isItemValid is never consulted on insert, so an override of it does not
        // block insertion here.
        if (!existing.func_190926_b() && !ItemStack.func_195929_a(existing, stack)) return stack;
        int limit = Math.min(getSlotLimit(slot), stack.func_77976_d()) - existing.func_190916_E();
        if (limit <= 0) return stack;
        int amount = Math.min(limit, stack.func_190916_E());
        if (!simulate) {
            ItemStack placed = stack.func_77946_l();
            placed.func_190920_e(existing.func_190916_E() + amount);
            stacks.set(slot, placed);
            onContentsChanged(slot);
        }
        ItemStack rest = stack.func_77946_l();
        rest.func_190918_g(amount);
        return rest.func_190926_b() ? ItemStack.field_190927_a : rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        if (amount <= 0 || existing.func_190926_b()) return ItemStack.field_190927_a;
        ItemStack taken = existing.func_77946_l();
        taken.func_190920_e(Math.min(amount, existing.func_190916_E()));
        if (!simulate) {
            ItemStack rest = existing.func_77946_l();
            rest.func_190918_g(taken.func_190916_E());
            stacks.set(slot, rest.func_190926_b() ? ItemStack.field_190927_a : rest);
            onContentsChanged(slot);
        }
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    public CompoundNBT serializeNBT() {
        ListNBT items = new ListNBT();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).func_190926_b()) continue;
            CompoundNBT item = new CompoundNBT();
            item.func_74768_a("Slot", i);
            stacks.get(i).func_77955_b(item);
            items.add(item);
        }
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("Items", items);
        nbt.func_74768_a("Size", stacks.size());
        return nbt;
    }

    /**
     * Forge calls an onLoad hook after reading; this stub has no such hook.
     */
    public void deserializeNBT(CompoundNBT nbt) {
        int size = nbt.func_74764_b("Size") ? nbt.func_74762_e("Size") : stacks.size();
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.field_190927_a));
        ListNBT items = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundNBT item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if (slot >= 0 && slot < size) stacks.set(slot, ItemStack.func_199557_a(item));
        }
    }

    protected void onContentsChanged(int slot) {
    }
}
