// Stand-in for Minecraft's ChunkSection: 16x16x16 block states.
package net.minecraft.world.chunk;

import java.util.Arrays;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

public class ChunkSection {
    private final int yBase;
    private final BlockState[] states = new BlockState[4096];

    public ChunkSection(int yBase) {
        this.yBase = yBase;
        Arrays.fill(states, Blocks.field_150350_a.func_176223_P());
    }

    public int func_222632_g() {
        return yBase;
    }

    public BlockState func_177485_a(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    /**
     * useLocks is ignored; Minecraft's section locks its container when it is true.
     */
    public BlockState func_177484_a(int x, int y, int z, BlockState state, boolean useLocks) {
        int index = (y << 8) | (z << 4) | x;
        BlockState old = states[index];
        states[index] = state;
        return old;
    }
}
