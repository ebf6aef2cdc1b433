// Stand-in for Minecraft's Item: the hooks the mod overrides, with vanilla's do-nothing defaults.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    public static final Map<Block, Item> field_179220_a = new HashMap<>();

    private final int maxStackSize;
    private final ItemGroup group;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.group = properties.group;
    }

    @Override
    public Item func_199767_j() {
        return this;
    }

    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        return ActionResult.func_226250_c_(player.func_184586_b(hand));
    }

    public ActionResultType func_195939_a(ItemUseContext context) {
        return ActionResultType.PASS;
    }

    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
    }

    public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
    }

    public int func_77639_j() {
        return maxStackSize;
    }

    public String func_77658_a() {
        ResourceLocation id = getRegistryName();
        return "item." + id.func_110624_b() + "." + id.func_110623_a().replace('/', '.');
    }

    public ITextComponent func_200295_i(ItemStack stack) {
        return new TranslationTextComponent(func_77658_a());
    }

    /** Traces 5 blocks along the player's look from the eyes. */
    protected static BlockRayTraceResult func_219968_a(World world, PlayerEntity player, RayTraceContext.FluidMode fluidMode) {
        Vector3d eyes = new Vector3d(player.func_226277_ct_(), player.func_226280_cw_(), player.func_226281_cx_());
        Vector3d end = eyes.func_178787_e(player.func_70040_Z().func_186678_a(5.0D));
        return world.func_217299_a(new RayTraceContext(eyes, end, RayTraceContext.BlockMode.OUTLINE, fluidMode, player));
    }

    @Override
    public String toString() {
        // Vanilla gives only the path of the registry name, while this stub prints the full
        // namespaced id.
        return String.valueOf(getRegistryName());
    }

    public static class Properties {
        private int maxStackSize = 64;
        private ItemGroup group;

        public Properties func_200917_a(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties func_200916_a(ItemGroup group) {
            this.group = group;
            return this;
        }
    }
}
