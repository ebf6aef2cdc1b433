// Stand-in for Minecraft's ServerPlayNetHandler: records the packets sent to its player and
// performs teleports.
package net.minecraft.network.play;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;

public class ServerPlayNetHandler {
    public final ServerPlayerEntity field_147369_b;
    private final List<IPacket<?>> sent = new ArrayList<>();

    public ServerPlayNetHandler(ServerPlayerEntity player) {
        this.field_147369_b = player;
    }

    public void func_147359_a(IPacket<?> packet) {
        // Keeps the packet in a list; Minecraft sends it over the player's connection.
        sent.add(packet);
    }

    public List<IPacket<?>> getSentPackets() {
        return sent;
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }
}
