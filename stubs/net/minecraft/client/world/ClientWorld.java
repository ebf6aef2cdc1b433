// Stand-in for Minecraft's ClientWorld: the client's view of the integrated server's world, so it
// reads the same chunks and entities, with isRemote set.
package net.minecraft.client.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;

public class ClientWorld extends World {
    private final ServerWorld server;

    public ClientWorld(ServerWorld server) {
        super(server.func_234923_W_(), true);
        this.server = server;
    }

    @Override
    public Chunk func_212866_a_(int chunkX, int chunkZ) {
        return server.func_212866_a_(chunkX, chunkZ);
    }

    @Override
    public List<Entity> getAllEntities() {
        return server.getAllEntities();
    }

    @Override
    public MinecraftServer func_73046_m() {
        return null;
    }

    /** Entities come from the server; the client adds none of its own. */
    @Override
    public boolean func_217376_c(Entity entity) {
        return false;
    }

    @Override
    public long func_82737_E() {
        return server.func_82737_E();
    }

    @Override
    public long func_72820_D() {
        return server.func_72820_D();
    }

    @Override
    public float func_72867_j(float partialTicks) {
        return server.func_72867_j(partialTicks);
    }

    @Override
    public float func_72819_i(float partialTicks) {
        return server.func_72819_i(partialTicks);
    }

    @Override
    public DynamicRegistries func_241828_r() {
        return server.func_241828_r();
    }

    /** Nothing is played in the stand-in client. */
    @Override
    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }
}
