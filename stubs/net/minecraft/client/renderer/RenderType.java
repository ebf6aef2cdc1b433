// Stand-in for Minecraft's RenderType: a named render setup with its texture.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType func_228644_e_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RenderType && ((RenderType) other).name.equals(name) && Objects.equals(((RenderType) other).texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
