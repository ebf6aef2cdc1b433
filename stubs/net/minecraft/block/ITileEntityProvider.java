// Stand-in for Minecraft's ITileEntityProvider: a block that makes a tile entity.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

public interface ITileEntityProvider {
    TileEntity func_196283_a_(IBlockReader world);
}
