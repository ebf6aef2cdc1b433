// Stand-in for Minecraft's TileEntity (with Forge's onLoad): block data at a position in a world.
package net.minecraft.tileentity;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);

    public TileEntity(TileEntityType<?> type) {
        this.type = type;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public void func_226984_a_(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos.func_185334_h();
    }

    /** Marks the chunk holding this tile entity as changed. */
    public void func_70296_d() {
        // Only flags the chunk, whereas the game's markDirty also updates comparators next to the
        // block.
        if (field_145850_b != null)
            field_145850_b.func_212866_a_(field_174879_c.func_177958_n() >> 4, field_174879_c.func_177952_p() >> 4).func_177427_f(true);
    }

    public void onLoad() {
    }

    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        // An unregistered type writes the text null as the id, whereas the game throws.
        nbt.func_74778_a("id", String.valueOf(ForgeRegistries.TILE_ENTITIES.getKey(type)));
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        this.field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }
}
