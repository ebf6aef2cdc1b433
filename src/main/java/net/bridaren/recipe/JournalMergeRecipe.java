/*
 * Crafting recipe that matches only when the grid holds exactly two journal stacks and nothing
 * else, and outputs the merge of those two. matches and assemble scan the grid with the same
 * rules, and the overrides at the end forward to them.
 */
package net.bridaren.recipe;

import net.bridaren.init.JourneyItems;
import net.bridaren.init.JourneyRecipes;
import net.bridaren.item.PoneglyphJournalItem;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Merges two compatible Poneglyph journals into one journal in a crafting grid.
 */
public class JournalMergeRecipe extends SpecialRecipe {

    public JournalMergeRecipe(ResourceLocation id) {
        super(id);
    }

    /**
     * Scans every slot. Empty slots are skipped, any non-journal fails at once, the first two
     * journals are kept in slot order, and a third journal fails. Example: journals in slots 0 and
     * 4 with all other slots empty pass the scan, and canMerge then decides.
     */
    public boolean matches(CraftingInventory inv, World worldIn) {
        ItemStack first = ItemStack.field_190927_a;
        ItemStack second = ItemStack.field_190927_a;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_190926_b()) continue;
            if (stack.func_77973_b() != JourneyItems.PONEGLYPH_JOURNAL.get()) return false;
            if (first.func_190926_b()) first = stack;
            else if (second.func_190926_b()) second = stack;
            else return false;
        }
        // A grid with a single journal leaves second empty and fails here.
        return !first.func_190926_b() && !second.func_190926_b()
                && PoneglyphJournalItem.canMerge(first, second);
    }

    /**
     * Repeats the scan from matches rather than reusing its result, and returns the empty stack
     * wherever that scan would fail. canMerge is not checked again here, so the merge relies on
     * matches having passed for this grid.
     */
    public ItemStack assemble(CraftingInventory inv) {
        ItemStack first = ItemStack.field_190927_a;
        ItemStack second = ItemStack.field_190927_a;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_190926_b()) continue;
            if (stack.func_77973_b() != JourneyItems.PONEGLYPH_JOURNAL.get()) return ItemStack.field_190927_a;
            if (first.func_190926_b()) first = stack;
            else if (second.func_190926_b()) second = stack;
            else return ItemStack.field_190927_a;
        }
        if (first.func_190926_b() || second.func_190926_b()) return ItemStack.field_190927_a;
        return PoneglyphJournalItem.mergeJournals(first, second);
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Any grid with at least two cells can hold both journals, so a 2 by 1 grid qualifies.
        return width * height >= 2;
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        return JourneyRecipes.JOURNAL_MERGE.get();
    }

    @Override
    public ItemStack func_77572_b(CraftingInventory inv) {
        return this.assemble(inv);
    }

    @Override
    public boolean func_77569_a(CraftingInventory inv, World worldIn) {
        return this.matches(inv, worldIn);
    }
}
