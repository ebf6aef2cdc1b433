/*
 * Carries a rough-seas flag and level from the server to the client. encode writes the flag and
 * then the level, decode reads them back in that same order, and handle passes both values to the
 * client-side state.
 */
package net.bridaren.ocean.network;

import java.util.function.Supplier;

import net.bridaren.ocean.client.RoughSeasClientState;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sends the Rough Seas state to the client: whether it is active plus the current level.
 */
public class SRoughSeasStatePacket {

    private final boolean active;
    private final int level;

    public SRoughSeasStatePacket(boolean active, int level) {
        this.active = active;
        this.level = level;
    }

    public static void encode(SRoughSeasStatePacket packet, PacketBuffer buffer) {
        // The write order here must match the read order in decode, since the buffer holds no
        // field names.
        buffer.writeBoolean(packet.active);
        buffer.func_150787_b(packet.level);
    }

    public static SRoughSeasStatePacket decode(PacketBuffer buffer) {
        return new SRoughSeasStatePacket(buffer.readBoolean(), buffer.func_150792_a());
    }

    public static void handle(SRoughSeasStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The update is queued through enqueueWork rather than applied directly on the thread that
        // handles the packet.
        context.enqueueWork(() -> RoughSeasClientState.set(packet.active, packet.level));
        context.setPacketHandled(true);
    }
}
