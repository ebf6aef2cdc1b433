// Stand-in for Forge's ChunkDataEvent: a chunk with the data compound it is saved to or loaded from.
package net.minecraftforge.event.world;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.chunk.IChunk;

public class ChunkDataEvent extends ChunkEvent {
    private final CompoundNBT data;

    public ChunkDataEvent(IChunk chunk, CompoundNBT data) {
        super(chunk);
        this.data = data;
    }

    public CompoundNBT getData() {
        return data;
    }

    public static class Load extends ChunkDataEvent {
        public Load(IChunk chunk, CompoundNBT data) {
            super(chunk, data);
        }
    }

    public static class Save extends ChunkDataEvent {
        public Save(IChunk chunk, CompoundNBT data) {
            super(chunk, data);
        }
    }
}
