// Stand-in for Minecraft's Enchantments: the enchantments the mod applies.
package net.minecraft.enchantment;

import net.minecraft.util.ResourceLocation;

/**
 * Unlike Minecraft's Enchantments, this stub holds only some of the vanilla enchantments, and they
 * are built directly instead of being registered in the enchantment registry.
 */
public class Enchantments {
    public static final Enchantment field_180310_c = of("protection");
    public static final Enchantment field_180309_e = of("feather_falling");
    public static final Enchantment field_185298_f = of("respiration");
    public static final Enchantment field_185299_g = of("aqua_affinity");
    public static final Enchantment field_92091_k = of("thorns");
    public static final Enchantment field_185300_i = of("depth_strider");
    public static final Enchantment field_185302_k = of("sharpness");
    public static final Enchantment field_180313_o = of("knockback");
    public static final Enchantment field_77334_n = of("fire_aspect");
    public static final Enchantment field_185304_p = of("looting");
    public static final Enchantment field_191530_r = of("sweeping");
    public static final Enchantment field_185305_q = of("efficiency");
    public static final Enchantment field_185307_s = of("unbreaking");
    public static final Enchantment field_185308_t = of("fortune");
    public static final Enchantment field_185309_u = of("power");
    public static final Enchantment field_185310_v = of("punch");
    public static final Enchantment field_185311_w = of("flame");
    public static final Enchantment field_185312_x = of("infinity");
    public static final Enchantment field_203193_C = of("loyalty");
    public static final Enchantment field_203194_D = of("impaling");
    public static final Enchantment field_203196_F = of("channeling");
    public static final Enchantment field_222192_G = of("multishot");
    public static final Enchantment field_222193_H = of("quick_charge");
    public static final Enchantment field_222194_I = of("piercing");
    public static final Enchantment field_185296_A = of("mending");

    private static Enchantment of(String name) {
        return new Enchantment(new ResourceLocation(name));
    }
}
