// Stand-in for Minecraft's ServerPlayerEntity: the server's player, with its connection,
// advancements, permission level and window ids.
package net.minecraft.entity.player;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandSource;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayNetHandler field_71135_a;
    public final PlayerInteractionManager field_71134_c;
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    /**
     * This is set through setPermissionLevel, which Minecraft lacks; there the level comes from
     * the server's operator list.
     */
    private int permissionLevel;
    private int currentWindowId;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, String name) {
        super(world, name);
        this.server = server;
        this.field_71135_a = new ServerPlayNetHandler(this);
        this.field_71134_c = new PlayerInteractionManager(this);
        this.advancements = new PlayerAdvancements(this);
    }

    @Override
    public MinecraftServer func_184102_h() {
        return server;
    }

    public ServerWorld func_71121_q() {
        return (ServerWorld) field_70170_p;
    }

    public PlayerAdvancements func_192039_O() {
        return advancements;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public CommandSource func_195051_bN() {
        return new CommandSource(this, func_71121_q(), permissionLevel, server, this);
    }

    public int func_71117_bO() {
        currentWindowId = currentWindowId % 100 + 1;
        return currentWindowId;
    }

    @Override
    public void func_71053_j() {
        super.func_71053_j();
        Minecraft client = Minecraft.func_71410_x();
        if (client != null) client.closeContainerOf(this);
    }

    /** Moves the player into another world; posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerWorld destination) {
        // The position is kept and no packets are sent, whereas Minecraft's version also moves the
        // player through a teleporter and returns the entity.
        ServerWorld origin = func_71121_q();
        origin.removeEntity(this);
        field_70170_p = destination;
        destination.func_217376_c(this);
        Minecraft client = Minecraft.func_71410_x();
        if (client != null && client.isConnectedTo(this)) client.connect(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
