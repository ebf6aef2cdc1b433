// Stand-in for Minecraft's SoundEvents: only the sounds the mod plays.
package net.minecraft.util;

public class SoundEvents {
    public static final SoundEvent field_187754_de = new SoundEvent(new ResourceLocation("entity.lightning_bolt.thunder"));
}
