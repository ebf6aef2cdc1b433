// Stand-in for Minecraft's ServerWorld: loads chunks on demand (generating new ones or reading
// saved data, posting Forge's chunk events), keeps entities and ticks them, keeps time, weather,
// saved data, and records the particles and sounds it is asked for.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;

public class ServerWorld extends World implements IServerWorld {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkProvider chunkProvider;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<Long, CompoundNBT> savedChunks;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final DimensionSavedDataManager savedData;
    private BlockPos spawn = new BlockPos(0, 64, 0);
    private long gameTime;
    private long dayTime;
    private float rainStrength;
    private float thunderStrength;
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension, long seed, MinecraftServer.Save save) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        this.savedChunks = save.chunks(dimension);
        this.savedData = new DimensionSavedDataManager(save.data(dimension));
        BiomeProvider provider = new BiomeProvider(seed, server.func_244267_aX().func_243612_b(Registry.field_239720_u_),
                dimension == World.field_234918_g_ ? null : Biomes.field_235254_j_);
        this.chunkProvider = new ServerChunkProvider(new ChunkGenerator(provider, seed));
    }

    @Override
    public ServerWorld func_230315_m_() {
        return this;
    }

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    public long func_72905_C() {
        return seed;
    }

    public ServerChunkProvider func_72863_F() {
        return chunkProvider;
    }

    public DimensionSavedDataManager func_217481_x() {
        return savedData;
    }

    /**
     * This is always (0, 64, 0) here, and nothing sets it, whereas Minecraft's world reads its
     * spawn from the world info.
     */
    public BlockPos func_241135_u_() {
        return spawn;
    }

    @Override
    public DynamicRegistries func_241828_r() {
        return server.func_244267_aX();
    }

    @Override
    public Chunk func_212866_a_(int chunkX, int chunkZ) {
        long key = ChunkPos.func_77272_a(chunkX, chunkZ);
        Chunk chunk = chunks.get(key);
        if (chunk != null) return chunk;
        BiomeProvider provider = chunkProvider.func_201711_g().func_202090_b();
        chunk = new Chunk(this, new ChunkPos(chunkX, chunkZ), new BiomeContainer(provider, chunkX, chunkZ));
        chunks.put(key, chunk);
        CompoundNBT data = savedChunks.get(key);
        if (data != null) {
            chunk.read(data);
            MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, data));
        } else {
            chunkProvider.func_201711_g().generate(chunk);
        }
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        return chunk;
    }

    /** Writes a loaded chunk's data compound into the save; posts ChunkDataEvent.Save. */
    public void saveChunk(int chunkX, int chunkZ) {
        Chunk chunk = chunks.get(ChunkPos.func_77272_a(chunkX, chunkZ));
        if (chunk == null) return;
        CompoundNBT data = chunk.write();
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, data));
        savedChunks.put(ChunkPos.func_77272_a(chunkX, chunkZ), data);
        chunk.func_177427_f(false);
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        saveChunk(chunkX, chunkZ);
        chunks.remove(ChunkPos.func_77272_a(chunkX, chunkZ));
    }

    /** Saves every loaded chunk and the saved data. */
    public void save() {
        for (Chunk chunk : new ArrayList<>(chunks.values()))
            saveChunk(chunk.func_76632_l().field_77276_a, chunk.func_76632_l().field_77275_b);
        savedData.func_212775_b();
    }

    @Override
    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public Entity func_217461_a(UUID id) {
        return entities.get(id);
    }

    /** Adds an entity unless it is removed, already here, or a listener cancels its join. */
    @Override
    public boolean func_217376_c(Entity entity) {
        if (entity.field_70128_L || entities.containsKey(entity.func_110124_au())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        entity.field_70170_p = this;
        entities.put(entity.func_110124_au(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.func_110124_au());
    }

    public List<ServerPlayerEntity> func_217369_A() {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (Entity entity : entities.values())
            if (entity instanceof ServerPlayerEntity) players.add((ServerPlayerEntity) entity);
        return players;
    }

    /** One world tick: time, every entity (riders with their vehicles), then removals. */
    public void tick() {
        gameTime++;
        // Day time advances on every tick here, with no check of the daylight-cycle game rule that
        // Minecraft's world applies.
        dayTime++;
        for (Entity entity : getAllEntities()) {
            if (entity.field_70128_L || entity.func_184187_bx() != null) continue;
            entity.func_70071_h_();
            tickPassengers(entity);
        }
        for (Iterator<Entity> it = entities.values().iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.field_70128_L) {
                entity.func_184210_p();
                it.remove();
            }
        }
        for (ServerPlayerEntity player : func_217369_A()) {
            int cx = player.func_233580_cy_().func_177958_n() >> 4, cz = player.func_233580_cy_().func_177952_p() >> 4;
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    func_212866_a_(cx + dx, cz + dz);
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.func_184188_bt()) {
            if (passenger.field_70128_L || passenger.func_184187_bx() != vehicle) continue;
            passenger.func_70098_U();
            tickPassengers(passenger);
        }
    }

    @Override
    public long func_82737_E() {
        return gameTime;
    }

    @Override
    public long func_72820_D() {
        return dayTime;
    }

    public void func_241114_a_(long time) {
        this.dayTime = time;
    }

    @Override
    public float func_72867_j(float partialTicks) {
        // The partial tick is ignored here, whereas Minecraft blends the previous and current rain
        // strength by it.
        return rainStrength;
    }

    @Override
    public float func_72819_i(float partialTicks) {
        // This returns the value as set, neither blended nor multiplied by the rain strength as in
        // Minecraft.
        return thunderStrength;
    }

    public void setWeather(float rain, float thunder) {
        this.rainStrength = rain;
        this.thunderStrength = thunder;
    }

    public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        particles.add(new Particle(type, x, y, z, count));
        // This returns the requested count, whereas Minecraft's world returns how many players it
        // sent the particles to; the offsets and speed are dropped.
        return count;
    }

    @Override
    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        // The player to leave out is ignored, since the sound is only recorded and never sent.
        sounds.add(new Sound(sound, pos, category, volume, pitch));
    }

    public static final class Particle {
        public final IParticleData type;
        public final double x, y, z;
        public final int count;

        Particle(IParticleData type, double x, double y, double z, int count) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.z = z;
            this.count = count;
        }
    }

    public static final class Sound {
        public final SoundEvent sound;
        public final BlockPos pos;
        public final SoundCategory category;
        public final float volume, pitch;

        Sound(SoundEvent sound, BlockPos pos, SoundCategory category, float volume, float pitch) {
            this.sound = sound;
            this.pos = pos;
            this.category = category;
            this.volume = volume;
            this.pitch = pitch;
        }
    }
}
