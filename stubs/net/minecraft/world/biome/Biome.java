// Stand-in for Minecraft's Biome: a named biome of a category.
package net.minecraft.world.biome;

import net.minecraft.util.ResourceLocation;

public final class Biome {
    private final ResourceLocation name;
    private final Category category;

    public Biome(ResourceLocation name, Category category) {
        this.name = name;
        this.category = category;
    }

    public ResourceLocation getName() {
        return name;
    }

    public Category func_201856_r() {
        return category;
    }

    @Override
    public String toString() {
        return name.toString();
    }

    /**
     * Only eight categories here; Minecraft's Biome.Category has more, such as DESERT and JUNGLE.
     */
    public enum Category {
        NONE,
        EXTREME_HILLS,
        PLAINS,
        BEACH,
        FOREST,
        OCEAN,
        RIVER,
        NETHER
    }
}
