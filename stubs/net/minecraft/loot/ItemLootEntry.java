// Stand-in for Minecraft's ItemLootEntry: gives its item.
package net.minecraft.loot;

import java.util.List;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemLootEntry extends LootEntry {
    private final Item item;

    private ItemLootEntry(Item item, int weight) {
        super(weight);
        this.item = item;
    }

    @Override
    public void generate(Random random, LootTableManager tables, List<ItemStack> out) {
        // Always adds one item of count 1; Minecraft's entry also applies its loot functions and
        // conditions, which this stub does not have.
        out.add(new ItemStack(item));
    }

    public static LootEntry.Builder func_216168_a(Item item) {
        return new LootEntry.Builder() {
            @Override
            public LootEntry build() {
                return new ItemLootEntry(item, weight);
            }
        };
    }
}
