// Stand-in for Forge's ChunkEvent.
package net.minecraftforge.event.world;

import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final IChunk chunk;

    public ChunkEvent(IChunk chunk) {
        this.chunk = chunk;
    }

    public IChunk getChunk() {
        return chunk;
    }

    public IWorld getWorld() {
        return chunk instanceof Chunk ? ((Chunk) chunk).func_177412_p() : null;
    }

    public static class Load extends ChunkEvent {
        public Load(IChunk chunk) {
            super(chunk);
        }
    }
}
