/*
 * Holds the single channel that carries the rough-seas state packet from the server to one player.
 * register attaches the packet's encode, decode and handle methods to that channel, and it must
 * run before send so the channel knows the packet type.
 */
package net.bridaren.ocean.network;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * Packet registry for client-side ocean/rough-seas state.
 */
public final class OceanNetwork {

    private static final String PROTOCOL = "1";
    private static boolean registered;

    /**
     * Both the client and server checks accept only a peer reporting exactly this protocol string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("journeynomi", "ocean"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version)
    );

    public static void register() {
        // The static flag makes repeat calls return early, so the packet is registered just once.
        if (registered) return;
        registered = true;

        // Ids are handed out in registration order from zero, so both sides must register packets
        // in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, SRoughSeasStatePacket.class,
                SRoughSeasStatePacket::encode,
                SRoughSeasStatePacket::decode,
                SRoughSeasStatePacket::handle);
    }

    public static void send(ServerPlayerEntity player, SRoughSeasStatePacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    private OceanNetwork() {}
}
