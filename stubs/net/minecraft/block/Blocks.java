// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in terrain use.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block field_150350_a = register("air", Material.AIR);
    public static final Block field_201941_jj = register("cave_air", Material.AIR);
    public static final Block field_150348_b = register("stone", Material.ROCK);
    public static final Block field_196656_g = register("andesite", Material.ROCK);
    public static final Block field_150357_h = register("bedrock", Material.ROCK);
    /**
     * The grass block gets EARTH here, where Minecraft gives it a separate organic material.
     */
    public static final Block field_196658_i = register("grass_block", Material.EARTH);
    public static final Block field_150346_d = register("dirt", Material.EARTH);
    public static final Block field_150354_m = register("sand", Material.SAND);
    public static final Block field_150351_n = register("gravel", Material.SAND);
    /**
     * Water is a plain block here, without the level property of Minecraft's fluid block.
     */
    public static final Block field_150355_j = register("water", Material.WATER);
    /**
     * Logs are plain blocks here, without the axis property of Minecraft's logs.
     */
    public static final Block field_196617_K = register("oak_log", Material.WOOD);
    public static final Block field_196619_M = register("birch_log", Material.WOOD);
    public static final Block field_196642_W = register("oak_leaves", new LeavesBlock(AbstractBlock.Properties.func_200945_a(Material.LEAVES)));
    public static final Block field_196647_Y = register("birch_leaves", new LeavesBlock(AbstractBlock.Properties.func_200945_a(Material.LEAVES)));
    /**
     * Grass and fern get PLANTS here, where Minecraft gives them a replaceable plant material;
     * like the flowers and mushrooms they are plain blocks with a full-cube shape, not Minecraft's
     * small plant shapes.
     */
    public static final Block field_150349_c = register("grass", Material.PLANTS);
    public static final Block field_196554_aH = register("fern", Material.PLANTS);
    public static final Block field_150338_P = register("brown_mushroom", Material.PLANTS);
    public static final Block field_150337_Q = register("red_mushroom", Material.PLANTS);
    public static final Block field_196605_bc = register("dandelion", Material.PLANTS);
    public static final Block field_196606_bd = register("poppy", Material.PLANTS);
    public static final Block field_196610_bg = register("azure_bluet", Material.PLANTS);
    public static final Block field_222387_by = register("cornflower", Material.PLANTS);
    public static final Block field_196616_bl = register("oxeye_daisy", Material.PLANTS);
    public static final Block field_222383_bA = register("lily_of_the_valley", Material.PLANTS);
    public static final Block field_150340_R = register("gold_block", Material.IRON);
    public static final Block field_150339_S = register("iron_block", Material.IRON);
    public static final Block field_150484_ah = register("diamond_block", Material.IRON);
    public static final Block field_150475_bE = register("emerald_block", Material.IRON);
    public static final Block field_150368_y = register("lapis_block", Material.IRON);
    public static final Block field_150451_bX = register("redstone_block", Material.IRON);
    public static final Block field_235397_ng_ = register("netherite_block", Material.IRON);
    public static final Block field_235398_nh_ = register("ancient_debris", Material.IRON);

    private static Block register(String name, Material material) {
        return register(name, new Block(AbstractBlock.Properties.func_200945_a(material)));
    }

    private static Block register(String name, Block block) {
        block.setRegistryName(new ResourceLocation(name));
        ForgeRegistries.BLOCKS.register(block);
        return block;
    }
}
