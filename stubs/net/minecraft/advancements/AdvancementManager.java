// Stand-in for Minecraft's AdvancementManager: the advancements of the data packs, with their
// criteria names.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import com.google.gson.JsonObject;

import host.DataPack;
import net.minecraft.util.ResourceLocation;

public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public AdvancementManager() {
        for (Map.Entry<ResourceLocation, JsonObject> file : DataPack.load("advancements").entrySet()) {
            // Only the criteria names are kept; Minecraft's advancements also hold parents,
            // rewards, requirements and display.
            JsonObject criteria = file.getValue().getAsJsonObject("criteria");
            advancements.put(file.getKey(), new Advancement(file.getKey(),
                    criteria == null ? new LinkedHashSet<>() : new LinkedHashSet<>(criteria.keySet())));
        }
    }

    public Advancement func_192778_a(ResourceLocation id) {
        return advancements.get(id);
    }
}
