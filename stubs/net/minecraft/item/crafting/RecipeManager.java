// Stand-in for Minecraft's RecipeManager: recipes of the data packs, each built by the serializer
// registered for its type; crafting takes the first recipe that matches.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;

import host.DataPack;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final Map<ResourceLocation, IRecipe<?>> recipes = new LinkedHashMap<>();

    public RecipeManager() {
        for (Map.Entry<ResourceLocation, JsonObject> file : DataPack.load("recipes").entrySet()) {
            ResourceLocation type = new ResourceLocation(file.getValue().get("type").getAsString());
            IRecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
            // Vanilla logs a recipe of unknown type and skips it, while this stub throws and so
            // stops the loading of every recipe.
            if (serializer == null) throw new IllegalStateException("Unknown recipe type " + type + " in " + file.getKey());
            recipes.put(file.getKey(), serializer.func_199425_a(file.getKey(), file.getValue()));
        }
    }

    @SuppressWarnings("unchecked")
    public <C extends IInventory, T extends IRecipe<C>> Optional<T> func_215371_a(IRecipeType<T> type, C inventory, World world) {
        for (IRecipe<?> recipe : recipes.values())
            if (recipe.func_222127_g() == type && ((T) recipe).func_77569_a(inventory, world)) return Optional.of((T) recipe);
        return Optional.empty();
    }
}
