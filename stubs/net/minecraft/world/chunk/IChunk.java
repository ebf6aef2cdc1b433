// Stand-in for Minecraft's IChunk.
package net.minecraft.world.chunk;

import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.gen.Heightmap;

public interface IChunk extends IBlockReader {
    ChunkPos func_76632_l();

    BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving);

    Heightmap func_217303_b(Heightmap.Type type);

    /** The heightmap value: one above the top block the type counts. */
    default int func_201576_a(Heightmap.Type type, int x, int z) {
        // Gives the heightmap value itself; Minecraft's Chunk returns one less, the top block's
        // own y.
        return func_217303_b(type).func_202273_a(x & 15, z & 15);
    }

    void func_217305_b(boolean lightCorrect);

    void func_177427_f(boolean modified);

    Set<BlockPos> func_203066_o();

    ChunkSection[] func_76587_i();

    BiomeContainer func_225549_i_();
}
