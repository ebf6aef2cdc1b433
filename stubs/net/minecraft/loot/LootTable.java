// Stand-in for Minecraft's LootTable (with Forge's named pools): generates by rolling its pools.
package net.minecraft.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable();

    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        // Only the empty table refuses changes; in Forge every table also freezes once loading
        // ends, and after that this call throws for it as well.
        if (this == field_186464_a) throw new IllegalStateException("The empty table cannot change");
        for (LootPool existing : pools)
            if (existing.getName() != null && existing.getName().equals(pool.getName()))
                throw new IllegalArgumentException("Duplicate pool name " + pool.getName());
        pools.add(pool);
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools)
            if (name.equals(pool.getName())) return pool;
        return null;
    }

    public List<ItemStack> generate(Random random, LootTableManager tables) {
        List<ItemStack> out = new ArrayList<>();
        for (LootPool pool : pools)
            pool.generate(random, tables, out);
        return out;
    }

    /** Reads pools with rolls (a number or min/max) and item or loot_table entries. */
    public static LootTable fromJson(JsonObject json) {
        LootTable table = new LootTable();
        if (!json.has("pools")) return table;
        int index = 0;
        for (JsonElement poolElement : json.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            LootPool.Builder builder = LootPool.func_216096_a().name(pool.has("name") ? pool.get("name").getAsString() : "pool" + index);
            index++;
            JsonElement rolls = pool.get("rolls");
            if (rolls != null && rolls.isJsonObject()) {
                int min = rolls.getAsJsonObject().get("min").getAsInt(), max = rolls.getAsJsonObject().get("max").getAsInt();
                builder.func_216046_a(random -> min + random.nextInt(max - min + 1));
            } else if (rolls != null) {
                builder.func_216046_a(ConstantRange.func_215835_a(rolls.getAsInt()));
            }
            for (JsonElement entryElement : pool.getAsJsonArray("entries")) {
                // Any conditions and functions on a pool or an entry are not read, unlike
                // Minecraft, which applies them when generating.
                JsonObject entry = entryElement.getAsJsonObject();
                String type = new ResourceLocation(entry.get("type").getAsString()).func_110623_a();
                ResourceLocation name = new ResourceLocation(entry.get("name").getAsString());
                LootEntry.Builder entryBuilder;
                if (type.equals("loot_table")) {
                    entryBuilder = TableLootEntry.func_216171_a(name);
                } else if (type.equals("item")) {
                    Item item = ForgeRegistries.ITEMS.getValue(name);
                    if (item == null) throw new IllegalStateException("Unknown item " + name);
                    entryBuilder = ItemLootEntry.func_216168_a(item);
                } else {
                    // Only item and loot_table entries are read; Minecraft also accepts other
                    // entry types, such as empty and tag.
                    throw new IllegalStateException("Unknown loot entry type " + type);
                }
                builder.func_216045_a(entryBuilder.weight(entry.has("weight") ? entry.get("weight").getAsInt() : 1));
            }
            table.addPool(builder.func_216044_b());
        }
        return table;
    }
}
