// Stand-in for Minecraft's PlayerList: the online players; logs players in and out.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayerEntity> func_181057_v() {
        // Returns a copy, whereas the game's getter hands out its live list.
        return new ArrayList<>(players);
    }

    public ServerPlayerEntity func_177451_a(UUID id) {
        for (ServerPlayerEntity player : players)
            if (player.func_110124_au().equals(id)) return player;
        return null;
    }

    public ServerPlayerEntity func_152612_a(String name) {
        for (ServerPlayerEntity player : players)
            if (player.func_200200_C_().getString().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** Logs a player in at the overworld spawn, on the ground; on a client load it becomes the client's player. */
    public ServerPlayerEntity login(String name, int permissionLevel) {
        ServerWorld world = server.func_241755_D_();
        ServerPlayerEntity player = new ServerPlayerEntity(server, world, name);
        player.setPermissionLevel(permissionLevel);
        BlockPos spawn = world.func_241135_u_();
        int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, spawn.func_177958_n(), spawn.func_177952_p());
        player.func_70107_b(spawn.func_177958_n() + 0.5D, y, spawn.func_177952_p() + 0.5D);
        players.add(player);
        world.func_217376_c(player);
        Minecraft client = Minecraft.func_71410_x();
        if (client != null && client.field_71439_g == null) client.connect(player);
        return player;
    }

    /** Posts PlayerLoggedOutEvent and removes the player; the client disconnects from it. */
    public void logout(ServerPlayerEntity player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.func_71053_j();
        player.func_71121_q().removeEntity(player);
        players.remove(player);
        Minecraft client = Minecraft.func_71410_x();
        if (client != null && client.isConnectedTo(player)) client.disconnect();
    }
}
