// Stand-in for Minecraft's LootEntry: a weighted entry of a pool; item entries give their item,
// table entries roll another table.
package net.minecraft.loot;

import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

public abstract class LootEntry {
    protected final int weight;

    protected LootEntry(int weight) {
        this.weight = weight;
    }

    public abstract void generate(Random random, LootTableManager tables, List<ItemStack> out);

    public abstract static class Builder {
        protected int weight = 1;

        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        public abstract LootEntry build();
    }
}
