// Stand-in for Minecraft's LootTableManager: the loot tables of the data packs; posts Forge's
// LootTableLoadEvent for each as it loads.
package net.minecraft.loot;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import host.DataPack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootTableManager {
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

    /**
     * Reads every table once, when the manager is built, rather than on each data pack reload as
     * in Minecraft.
     */
    public LootTableManager() {
        for (Map.Entry<ResourceLocation, JsonObject> file : DataPack.load("loot_tables").entrySet()) {
            LootTableLoadEvent event = new LootTableLoadEvent(file.getKey(), LootTable.fromJson(file.getValue()));
            tables.put(file.getKey(), MinecraftForge.EVENT_BUS.post(event) ? LootTable.field_186464_a : event.getTable());
        }
    }

    public LootTable func_186521_a(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.field_186464_a);
    }

    public Iterable<ResourceLocation> ids() {
        return tables.keySet();
    }
}
