// Stand-in for Minecraft's LootPool: rolls a number of times, each roll picking an entry by weight.
package net.minecraft.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

public class LootPool {
    private final String name;
    private final IRandomRange rolls;
    private final List<LootEntry> entries;

    private LootPool(String name, IRandomRange rolls, List<LootEntry> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }

    public String getName() {
        return name;
    }

    public void generate(Random random, LootTableManager tables, List<ItemStack> out) {
        int total = 0;
        for (LootEntry entry : entries)
            total += entry.weight;
        // Weights and rolls are used exactly as given; Minecraft also adds bonus rolls and adjusts
        // each weight by the entry's quality and the luck of the roll, which this stub leaves out.
        for (int roll = rolls.func_186511_a(random); roll > 0 && total > 0; roll--) {
            int pick = random.nextInt(total);
            for (LootEntry entry : entries) {
                pick -= entry.weight;
                if (pick < 0) {
                    entry.generate(random, tables, out);
                    break;
                }
            }
        }
    }

    public static Builder func_216096_a() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootEntry> entries = new ArrayList<>();
        private IRandomRange rolls = ConstantRange.func_215835_a(1);
        private String name;

        public Builder func_216045_a(LootEntry.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder func_216046_a(IRandomRange rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool func_216044_b() {
            return new LootPool(name, rolls, entries);
        }
    }
}
