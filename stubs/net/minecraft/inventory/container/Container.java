// Stand-in for Minecraft's Container: a menu's slots, with vanilla-like pickup and shift-click
// handling and stack merging.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public final List<Slot> field_75151_b = new ArrayList<>();
    public final int field_75152_c;
    private final ContainerType<?> type;

    protected Container(ContainerType<?> type, int id) {
        this.type = type;
        this.field_75152_c = id;
    }

    public ContainerType<?> func_216957_a() {
        return type;
    }

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public Slot func_75139_a(int index) {
        return field_75151_b.get(index);
    }

    public abstract boolean func_75145_c(PlayerEntity player);

    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    public boolean func_75140_a(PlayerEntity player, int id) {
        return false;
    }

    /** PICKUP takes, places or swaps with the carried stack; QUICK_MOVE shift-clicks. */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, PlayerEntity player) {
        // A PICKUP at slot -999 is a click outside the window, and vanilla drops the carried stack
        // there. Here that id and any other out-of-range id return empty with no effect.
        if (slotId < 0 || slotId >= field_75151_b.size()) return ItemStack.field_190927_a;
        Slot slot = field_75151_b.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack result = ItemStack.field_190927_a;
            for (ItemStack moved = func_82846_b(player, slotId); !moved.func_190926_b(); moved = func_82846_b(player, slotId)) {
                result = moved.func_77946_l();
                if (!slot.func_75216_d() || slot.func_75211_c().func_77973_b() != moved.func_77973_b()) break;
            }
            return result;
        }
        // SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL do nothing here, though vanilla handles
        // each of them.
        if (clickType != ClickType.PICKUP) return ItemStack.field_190927_a;
        PlayerInventory inventory = player.field_71071_by;
        ItemStack carried = inventory.func_70445_o();
        ItemStack inSlot = slot.func_75211_c();
        ItemStack result = inSlot.func_77946_l();
        if (carried.func_190926_b()) {
            if (!inSlot.func_190926_b() && slot.func_82869_a(player)) {
                int amount = dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
                ItemStack taken = slot.func_75209_a(amount);
                inventory.func_70437_b(taken);
                slot.func_190901_a(player, taken);
            }
        } else if (slot.func_75214_a(carried)) {
            if (inSlot.func_190926_b()) {
                int amount = Math.min(dragType == 0 ? carried.func_190916_E() : 1, slot.func_178170_b(carried));
                slot.func_75215_d(carried.func_77979_a(amount));
            } else if (ItemStack.func_195929_a(inSlot, carried)) {
                int amount = Math.min(dragType == 0 ? carried.func_190916_E() : 1, slot.func_178170_b(carried) - inSlot.func_190916_E());
                if (amount > 0) {
                    inSlot.func_190917_f(amount);
                    carried.func_190918_g(amount);
                    slot.func_75218_e();
                }
            } else if (carried.func_190916_E() <= slot.func_178170_b(carried) && slot.func_82869_a(player)) {
                slot.func_75215_d(carried);
                inventory.func_70437_b(inSlot);
            }
        }
        if (inventory.func_70445_o().func_190926_b()) inventory.func_70437_b(ItemStack.field_190927_a);
        return result;
    }

    /** Returns the carried stack to the player's inventory. */
    public void func_75134_a(PlayerEntity player) {
        ItemStack carried = player.field_71071_by.func_70445_o();
        if (!carried.func_190926_b()) {
            // Vanilla drops the carried stack outright on close. This stub first tries to put it
            // into the player's inventory and drops it only if that fails.
            if (!player.field_71071_by.func_70441_a(carried)) player.func_71019_a(carried, false);
            player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        }
    }

    /** Moves stack into slots start..end-1: first onto matching stacks, then into one empty slot. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.func_77976_d() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = field_75151_b.get(i);
                ItemStack target = slot.func_75211_c();
                if (target.func_190926_b() || !ItemStack.func_195929_a(stack, target)) continue;
                int room = slot.func_178170_b(target) - target.func_190916_E();
                int amount = Math.min(room, stack.func_190916_E());
                if (amount > 0) {
                    target.func_190917_f(amount);
                    stack.func_190918_g(amount);
                    slot.func_75218_e();
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = field_75151_b.get(i);
            if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
                slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_178170_b(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
