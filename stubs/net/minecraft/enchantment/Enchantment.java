// Stand-in for Minecraft's Enchantment: an id only.
package net.minecraft.enchantment;

import net.minecraft.util.ResourceLocation;

public class Enchantment {
    private final ResourceLocation id;

    public Enchantment(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getRegistryName() {
        return id;
    }
}
