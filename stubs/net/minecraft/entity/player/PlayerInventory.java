// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), 4 armour, 1 off hand,
// and the stack carried by the mouse.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class PlayerInventory implements IInventory {
    public final List<ItemStack> field_70462_a = new ArrayList<>(Collections.nCopies(36, ItemStack.field_190927_a));
    public final List<ItemStack> field_70460_b = new ArrayList<>(Collections.nCopies(4, ItemStack.field_190927_a));
    public final List<ItemStack> field_184439_c = new ArrayList<>(Collections.nCopies(1, ItemStack.field_190927_a));
    public int field_70461_c;
    public final PlayerEntity field_70458_d;
    private ItemStack carried = ItemStack.field_190927_a;
    private int timesChanged;

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    private List<ItemStack> listFor(int index) {
        return index < 36 ? field_70462_a : index < 40 ? field_70460_b : field_184439_c;
    }

    private static int offset(int index) {
        return index < 36 ? index : index < 40 ? index - 36 : index - 40;
    }

    @Override
    public int func_70302_i_() {
        return 41;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < 41 ? listFor(index).get(offset(index)) : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        // An index outside 0 to 40 throws here, whereas Minecraft's inventory ignores it.
        listFor(index).set(offset(index), stack);
    }

    public ItemStack func_70448_g() {
        return field_70462_a.get(field_70461_c);
    }

    /** Merges into matching stacks, then empty main slots; true when all of it went in. */
    public boolean func_70441_a(ItemStack stack) {
        // Unlike Minecraft, the off hand is never filled and the held slot gets no priority when
        // stacks merge.
        if (stack.func_190926_b()) return false;
        for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
            for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
                ItemStack slot = field_70462_a.get(i);
                if (pass == 0 && !slot.func_190926_b() && ItemStack.func_195929_a(slot, stack)) {
                    int moved = Math.min(stack.func_190916_E(), slot.func_77976_d() - slot.func_190916_E());
                    if (moved > 0) {
                        slot.func_190917_f(moved);
                        stack.func_190918_g(moved);
                    }
                } else if (pass == 1 && slot.func_190926_b()) {
                    int moved = Math.min(stack.func_190916_E(), stack.func_77976_d());
                    ItemStack placed = stack.func_77946_l();
                    placed.func_190920_e(moved);
                    field_70462_a.set(i, placed);
                    stack.func_190918_g(moved);
                }
            }
        }
        func_70296_d();
        return stack.func_190926_b();
    }

    public ItemStack func_70445_o() {
        return carried;
    }

    public void func_70437_b(ItemStack stack) {
        carried = stack;
    }

    @Override
    public void func_70296_d() {
        timesChanged++;
    }
}
