// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item field_190931_a = register("air", 64);
    public static final Item field_151042_j = register("iron_ingot", 64);
    public static final Item field_151043_k = register("gold_ingot", 64);
    public static final Item field_151045_i = register("diamond", 64);
    public static final Item field_151166_bC = register("emerald", 64);
    public static final Item field_151062_by = register("experience_bottle", 64);
    public static final Item field_190929_cY = register("totem_of_undying", 1);
    public static final Item field_151153_ao = register("golden_apple", 64);
    public static final Item field_205157_eZ = register("heart_of_the_sea", 64);
    public static final Item field_179563_cD = register("prismarine_crystals", 64);
    public static final Item field_179562_cC = register("prismarine_shard", 64);
    public static final Item field_151116_aA = register("leather", 64);
    public static final Item field_221737_dE = register("scaffolding", 64);
    public static final Item field_196086_aW = register("cooked_cod", 64);
    public static final Item field_196087_aX = register("cooked_salmon", 64);
    public static final Item field_151007_F = register("string", 64);
    public static final Item field_151057_cb = register("name_tag", 64);
    public static final Item field_151141_av = register("saddle", 1);
    public static final Item field_151137_ax = register("redstone", 64);
    public static final Item field_196128_bn = register("lapis_lazuli", 64);
    public static final Item field_151044_h = register("coal", 64);
    public static final Item field_151016_H = register("gunpowder", 64);

    private static Item register(String name, int maxStackSize) {
        // Every item here is a plain Item with no creative tab. Vanilla uses subclasses for some
        // items (scaffolding is a block item) and assigns each a tab.
        Item item = new Item(new Item.Properties().func_200917_a(maxStackSize));
        item.setRegistryName(new ResourceLocation(name));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
