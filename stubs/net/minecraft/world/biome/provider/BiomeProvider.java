// Stand-in for Minecraft's BiomeProvider: a plain deterministic biome map from value noise in
// (x, z, seed), at quarter-block coordinates. The overworld mixes ocean, land, hills and rivers.
package net.minecraft.world.biome.provider;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;

public class BiomeProvider {
    private final long seed;
    private final MutableRegistry<Biome> registry;
    private final RegistryKey<Biome> onlyBiome;

    /** onlyBiome gives one biome everywhere; null gives the overworld mix. */
    public BiomeProvider(long seed, MutableRegistry<Biome> registry, RegistryKey<Biome> onlyBiome) {
        this.seed = seed;
        this.registry = registry;
        this.onlyBiome = onlyBiome;
    }

    public Biome func_225526_b_(int x, int y, int z) {
        return registry.func_243576_d(onlyBiome != null ? onlyBiome : keyAt(x, z));
    }

    /**
     * Minecraft's overworld provider builds biomes with a layered generator over many biomes; this
     * picks among seven keys by three value-noise fields, so maps differ from Minecraft's for the
     * same seed.
     */
    private RegistryKey<Biome> keyAt(int x, int z) {
        double continent = noise(x / 96.0D, z / 96.0D, seed);
        if (continent < -0.5D) return Biomes.field_150575_M;
        if (continent < -0.08D) return Biomes.field_76771_b;
        if (Math.abs(noise(x / 40.0D, z / 40.0D, seed ^ 0x5249564552L)) < 0.05D) return Biomes.field_76781_i;
        double hills = noise(x / 48.0D, z / 48.0D, seed ^ 0x48494c4c53L);
        if (hills > 0.3D) return hills > 0.5D ? Biomes.field_150580_W : Biomes.field_76770_e;
        return hills < -0.2D ? Biomes.field_76767_f : Biomes.field_76772_c;
    }

    /** Smoothed value noise in [-1, 1]. */
    public static double noise(double x, double z, long seed) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double tx = smooth(x - x0);
        double tz = smooth(z - z0);
        double top = lerp(corner(x0, z0, seed), corner(x0 + 1, z0, seed), tx);
        double bottom = lerp(corner(x0, z0 + 1, seed), corner(x0 + 1, z0 + 1, seed), tx);
        return lerp(top, bottom, tz);
    }

    private static double corner(int x, int z, long seed) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 29)) * 0x94D049BB133111EBL;
        h ^= h >>> 32;
        return ((h >>> 11) * 0x1.0p-53) * 2.0D - 1.0D;
    }

    private static double smooth(double t) {
        return t * t * (3.0D - 2.0D * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
