// Stand-in for Minecraft's TextureManager: remembers the bound texture; the frame draws a texture
// as a plain rectangle of a colour of its own.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private ResourceLocation bound;

    public void func_110577_a(ResourceLocation texture) {
        this.bound = texture;
    }

    /** A light colour for the bound texture. */
    public int boundColor() {
        return bound == null ? 0xFFFFFFFF : 0xFFC8C0A8 | (bound.hashCode() & 0x373F57);
    }
}
