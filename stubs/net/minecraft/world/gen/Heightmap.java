// Stand-in for Minecraft's Heightmap: per column, one above the top block a type counts.
package net.minecraft.world.gen;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.LeavesBlock;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.IChunk;

public class Heightmap {
    private final IChunk chunk;
    private final Type type;
    private final int[] heights = new int[256];

    public Heightmap(IChunk chunk, Type type) {
        this.chunk = chunk;
        this.type = type;
    }

    public int func_202273_a(int x, int z) {
        return heights[z << 4 | x];
    }

    public void set(int x, int z, int height) {
        heights[z << 4 | x] = height;
    }

    /** Follows one block change at local (x, z) and height y. */
    public void update(int x, int y, int z, BlockState state) {
        int height = func_202273_a(x, z);
        if (type.counts.test(state)) {
            if (y + 1 > height) set(x, z, y + 1);
        } else if (y + 1 == height) {
            set(x, z, scan(x, y - 1, z));
        }
    }

    private int scan(int x, int fromY, int z) {
        ChunkPos pos = chunk.func_76632_l();
        for (int y = fromY; y >= 0; y--)
            if (type.counts.test(chunk.func_180495_p(new BlockPos(pos.func_180334_c() + x, y, pos.func_180333_d() + z)))) return y + 1;
        return 0;
    }

    /** Recomputes the given heightmaps of a chunk from its blocks. */
    public static void func_222690_a(IChunk chunk, Set<Type> types) {
        for (Type type : types) {
            Heightmap map = chunk.func_217303_b(type);
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    map.set(x, z, map.scan(x, 255, z));
        }
    }

    /**
     * Four types here; Minecraft also has WORLD_SURFACE_WG and OCEAN_FLOOR_WG.
     */
    public enum Type {
        WORLD_SURFACE(state -> !state.func_196958_f()),
        OCEAN_FLOOR(state -> state.func_185904_a().func_76230_c()),
        /**
         * Fluids count through the block's material; Minecraft checks the fluid state, so
         * waterlogged blocks count there but not here.
         */
        MOTION_BLOCKING(state -> state.func_185904_a().func_76230_c() || state.func_185904_a().func_76224_d()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.func_185904_a().func_76230_c() || state.func_185904_a().func_76224_d())
                && !(state.func_177230_c() instanceof LeavesBlock));

        private final Predicate<BlockState> counts;

        Type(Predicate<BlockState> counts) {
            this.counts = counts;
        }
    }
}
