// Stand-in for Minecraft's Biomes: the biome keys the mod and the stand-in terrain use.
package net.minecraft.world.biome;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public abstract class Biomes {
    /** Every key with the category its biome has. */
    public static final Map<RegistryKey<Biome>, Biome.Category> CATEGORIES = new LinkedHashMap<>();

    /**
     * Only nine keys are declared here; Minecraft's Biomes has one for each vanilla biome.
     */
    public static final RegistryKey<Biome> field_76771_b = key("ocean", Biome.Category.OCEAN);
    public static final RegistryKey<Biome> field_150575_M = key("deep_ocean", Biome.Category.OCEAN);
    public static final RegistryKey<Biome> field_76772_c = key("plains", Biome.Category.PLAINS);
    public static final RegistryKey<Biome> field_76767_f = key("forest", Biome.Category.FOREST);
    public static final RegistryKey<Biome> field_76770_e = key("mountains", Biome.Category.EXTREME_HILLS);
    public static final RegistryKey<Biome> field_150580_W = key("wooded_mountains", Biome.Category.EXTREME_HILLS);
    public static final RegistryKey<Biome> field_76781_i = key("river", Biome.Category.RIVER);
    public static final RegistryKey<Biome> field_76787_r = key("beach", Biome.Category.BEACH);
    public static final RegistryKey<Biome> field_235254_j_ = key("nether_wastes", Biome.Category.NETHER);

    private static RegistryKey<Biome> key(String name, Biome.Category category) {
        RegistryKey<Biome> key = RegistryKey.func_240903_a_(Registry.field_239720_u_, new ResourceLocation(name));
        CATEGORIES.put(key, category);
        return key;
    }
}
