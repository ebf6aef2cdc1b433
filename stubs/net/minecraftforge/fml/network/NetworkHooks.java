// Stand-in for Forge's NetworkHooks: opens menus (on a client load, the client builds its container
// from the extra data and opens the screen registered for it).
package net.minecraftforge.fml.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

public class NetworkHooks {
    public static IPacket<?> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider provider, BlockPos pos) {
        openGui(player, provider, buffer -> buffer.func_179255_a(pos));
    }

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider provider, Consumer<PacketBuffer> extraDataWriter) {
        if (player.field_71070_bA != null) player.func_71053_j();
        int windowId = player.func_71117_bO();
        Container container = provider.createMenu(windowId, player.field_71071_by, player);
        if (container == null) return;
        PacketBuffer extraData = new PacketBuffer(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        // Forge sends an open packet instead of calling the client directly, then adds the player
        // as slot listener and posts PlayerContainerEvent.Open; this stub does none of that.
        player.field_71070_bA = container;
        Minecraft client = Minecraft.func_71410_x();
        if (client != null && client.isConnectedTo(player))
            client.openContainer(container.func_216957_a(), windowId, provider.func_145748_c_(), extraData);
    }

    /** The packet that tells clients an entity appeared. */
    public static final class SpawnEntity implements IPacket<Object> {
        public final Entity entity;

        SpawnEntity(Entity entity) {
            this.entity = entity;
        }
    }
}
