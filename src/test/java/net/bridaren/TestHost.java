package net.bridaren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkGenerator;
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
        return run(player, command);
    }

    public List<String> run(ServerPlayerEntity as, String command) {
        int before = as.getMessages().size();
        server.func_195571_aL().func_197059_a(as.func_195051_bN(), command);
        return chatSince(as, before);
    }

    /** Draws a client frame; returns the strings it drew, in order. */
    public static List<String> frame() {
        Minecraft.func_71410_x().renderFrame();
        return new ArrayList<>(Minecraft.func_71410_x().field_71466_p.drawn);
    }

    /** Clicks a screen's button, which must take the click. */
    public static void press(Screen screen, Widget button) {
        assertTrue(screen.func_231044_a_(button.field_230690_l_ + 1, button.field_230691_m_ + 1, 0));
    }

    /** The chunk as the world's generator makes it, outside the world and before any chunk event. */
    public static Chunk plainChunk(ServerWorld world, int chunkX, int chunkZ) {
        ChunkGenerator generator = world.func_72863_F().func_201711_g();
        Chunk chunk = new Chunk(world, new ChunkPos(chunkX, chunkZ), new BiomeContainer(generator.func_202090_b(), chunkX, chunkZ));
        generator.generate(chunk);
        return chunk;
    }

    public static List<String> chatSince(PlayerEntity player, int from) {
        List<String> lines = new ArrayList<>();
        for (PlayerEntity.Message message : player.getMessages().subList(from, player.getMessages().size()))
            lines.add(message.toString());
        return lines;
    }

    /** Whether the player's client was sent the entity's velocity, which it needs to feel a push. */
    public static boolean velocitySent(ServerPlayerEntity player, Entity entity) {
        for (IPacket<?> packet : player.field_71135_a.getSentPackets())
            if (packet instanceof SEntityVelocityPacket && ((SEntityVelocityPacket) packet).func_149412_c() == entity.func_145782_y()) return true;
        return false;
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
