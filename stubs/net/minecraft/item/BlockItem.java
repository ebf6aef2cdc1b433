// Stand-in for Minecraft's BlockItem: places its block against the clicked face.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.field_179220_a.put(block, this);
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.func_195991_k();
        // This always targets the neighbour past the clicked face, whereas vanilla places into the
        // clicked block itself when that block is replaceable.
        BlockPos pos = context.func_195995_a().func_177972_a(context.func_196000_l());
        BlockState current = world.func_180495_p(pos);
        if (!current.func_196958_f() && current.func_185904_a().func_76230_c()) return ActionResultType.FAIL;
        if (!world.field_72995_K) {
            world.func_175656_a(pos, block.func_176223_P());
            if (context.func_195999_j() == null || !context.func_195999_j().func_184812_l_())
                context.func_195996_i().func_190918_g(1);
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    @Override
    public String func_77658_a() {
        return block.func_149739_a();
    }
}
