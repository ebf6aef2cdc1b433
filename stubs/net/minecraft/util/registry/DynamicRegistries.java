// Stand-in for Minecraft's DynamicRegistries: the server's world-generation registries (biomes only).
package net.minecraft.util.registry;

import java.util.Map;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;

public class DynamicRegistries {
    private final MutableRegistry<Biome> biomes = new MutableRegistry<>();

    public DynamicRegistries() {
        for (Map.Entry<RegistryKey<Biome>, Biome.Category> entry : Biomes.CATEGORIES.entrySet())
            biomes.register(entry.getKey(), new Biome(entry.getKey().func_240901_a_(), entry.getValue()));
    }

    @SuppressWarnings("unchecked")
    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> key) {
        // Any key but the biome registry throws here, whereas the game's registries also hold
        // dimension types, features and more.
        if ((Object) key != Registry.field_239720_u_) throw new IllegalStateException("Missing registry: " + key);
        return (MutableRegistry<E>) biomes;
    }
}
