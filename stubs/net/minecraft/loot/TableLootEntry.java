// Stand-in for Minecraft's TableLootEntry: rolls another loot table.
package net.minecraft.loot;

import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class TableLootEntry extends LootEntry {
    private final ResourceLocation table;

    private TableLootEntry(ResourceLocation table, int weight) {
        super(weight);
        this.table = table;
    }

    @Override
    public void generate(Random random, LootTableManager tables, List<ItemStack> out) {
        // Unlike Minecraft, whose loot context stops a table from being rolled again inside
        // itself, nothing here stops such a loop.
        out.addAll(tables.func_186521_a(table).generate(random, tables));
    }

    public static LootEntry.Builder func_216171_a(ResourceLocation table) {
        return new LootEntry.Builder() {
            @Override
            public LootEntry build() {
                return new TableLootEntry(table, weight);
            }
        };
    }
}
