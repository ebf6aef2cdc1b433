// Stand-in for Minecraft's Effects: the effects the mod gives.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76431_k = new Effect("nausea");
    public static final Effect field_76440_q = new Effect("blindness");
}
