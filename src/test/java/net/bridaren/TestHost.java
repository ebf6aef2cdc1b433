package net.bridaren;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.ModLoader;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;

/** A server of its own on a fresh save, with an op player who is the client's player. */
public final class TestHost implements AutoCloseable {
    public final MinecraftServer server;
    public final ServerWorld world;
    public final ServerPlayerEntity player;

    static {
        ModLoader.load(Dist.CLIENT);
    }

    public TestHost(long seed) {
        this("test-" + UUID.randomUUID(), seed);
    }

    public TestHost(String save, long seed) {
        server = new MinecraftServer(save, seed);
        world = server.func_241755_D_();
        player = server.func_184103_al().login("Player", 4);
    }

    /** Runs a command as the player; returns the lines the player was told meanwhile. */
    public List<String> run(String command) {
        int before = player.getMessages().size();
        server.func_195571_aL().func_197059_a(player.func_195051_bN(), command);
        return chatSince(player, before);
    }

    public static List<String> chatSince(PlayerEntity player, int from) {
        List<String> lines = new ArrayList<>();
        for (PlayerEntity.Message message : player.getMessages().subList(from, player.getMessages().size()))
            lines.add(message.toString());
        return lines;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            server.tick();
    }

    @Override
    public void close() {
        server.stop();
    }
}
