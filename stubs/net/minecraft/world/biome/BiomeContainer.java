// Stand-in for Minecraft's BiomeContainer: a chunk's biomes, one per 4x4 block column.
// Forge's mixin loader would add net.bridaren.mixin.BiomeContainerAccessor to this class at load
// time; the stand-in has no mixin runtime, so it implements that interface itself.
package net.minecraft.world.biome;

import net.bridaren.mixin.BiomeContainerAccessor;
import net.minecraft.world.biome.provider.BiomeProvider;

public class BiomeContainer implements BiomeContainerAccessor {
    private final Biome[] biomes;

    public BiomeContainer(Biome[] biomes) {
        this.biomes = biomes;
    }

    /** The provider's biomes for the chunk at (chunkX, chunkZ). */
    public BiomeContainer(BiomeProvider provider, int chunkX, int chunkZ) {
        this(new Biome[16]);
        for (int i = 0; i < 16; i++)
            biomes[i] = provider.func_225526_b_((chunkX << 2) + (i & 3), 16, (chunkZ << 2) + (i >> 2));
    }

    /** The biome at quarter-block coordinates; y does not matter. */
    public Biome func_225526_b_(int x, int y, int z) {
        return biomes[(z & 3) << 2 | (x & 3)];
    }

    @Override
    public Biome[] getBiomeArray() {
        return biomes;
    }
}
