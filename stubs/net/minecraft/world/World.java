// Stand-in for Minecraft's World: block, fluid, biome and entity access through the chunks a
// subclass provides; ray tracing; the overworld and nether keys.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.Heightmap;

public abstract class World implements IWorld {
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("overworld"));
    public static final RegistryKey<World> field_234919_h_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_nether"));

    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    private final RegistryKey<World> dimension;

    protected World(RegistryKey<World> dimension, boolean isRemote) {
        this.dimension = dimension;
        this.field_72995_K = isRemote;
    }

    public RegistryKey<World> func_234923_W_() {
        return dimension;
    }

    /** The chunk at chunk coordinates, loading it when needed. */
    public abstract Chunk func_212866_a_(int chunkX, int chunkZ);

    /** Every entity in the world. */
    public abstract List<Entity> getAllEntities();

    public abstract MinecraftServer func_73046_m();

    public abstract boolean func_217376_c(Entity entity);

    public abstract long func_82737_E();

    public abstract long func_72820_D();

    public abstract float func_72867_j(float partialTicks);

    public abstract float func_72819_i(float partialTicks);

    public abstract DynamicRegistries func_241828_r();

    public abstract void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch);

    @Override
    public boolean func_201670_d() {
        return field_72995_K;
    }

    public Chunk func_175726_f(BlockPos pos) {
        return func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        // Positions outside the height range give plain air here; Minecraft's World gives void
        // air.
        if (pos.func_177956_o() < 0 || pos.func_177956_o() > 255) return Blocks.field_150350_a.func_176223_P();
        return func_175726_f(pos).func_180495_p(pos);
    }

    /**
     * Only writes the state into the chunk, with no neighbour or block updates, no client sync and
     * no light changes, unlike Minecraft's World.setBlockState.
     */
    public boolean func_175656_a(BlockPos pos, BlockState state) {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() > 255) return false;
        func_175726_f(pos).func_177436_a(pos, state, false);
        return true;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return func_175726_f(pos).func_175625_s(pos);
    }

    public Biome func_226691_t_(BlockPos pos) {
        return func_175726_f(pos).func_225549_i_().func_225526_b_(pos.func_177958_n() >> 2, pos.func_177956_o() >> 2, pos.func_177952_p() >> 2);
    }

    public int func_201676_a(Heightmap.Type type, int x, int z) {
        return func_212866_a_(x >> 4, z >> 4).func_201576_a(type, x, z);
    }

    public int func_181545_F() {
        return 63;
    }

    public boolean func_72896_J() {
        return func_72867_j(1.0F) > 0.2F;
    }

    /**
     * A new empty instance with pos ignored; Minecraft's World derives it from the difficulty, the
     * day time and the chunk's inhabited time.
     */
    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance();
    }

    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities())
            if (entity != except && entity.func_174813_aQ().func_72326_a(box) && (predicate == null || predicate.test(entity)))
                found.add(entity);
        return found;
    }

    /** Steps along the ray and stops at the first block; fluids stop it unless the mode is NONE. */
    public BlockRayTraceResult func_217299_a(RayTraceContext context) {
        // Samples points 0.02 blocks apart and treats each non-air block as a full cube; Minecraft
        // walks block by block and tests collision or outline shapes, so hits can differ near
        // slabs and edges, and thin corners can be skipped.
        Vector3d start = context.func_222253_b();
        Vector3d delta = context.func_222250_a().func_178787_e(start.func_186678_a(-1.0D));
        int steps = Math.max(1, (int) Math.ceil(delta.func_72433_c() / 0.02D));
        BlockPos previous = new BlockPos(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        for (int i = 0; i <= steps; i++) {
            Vector3d point = start.func_178787_e(delta.func_186678_a((double) i / steps));
            BlockPos pos = new BlockPos(point.field_72450_a, point.field_72448_b, point.field_72449_c);
            BlockState state = func_180495_p(pos);
            boolean fluid = state.func_185904_a().func_76224_d();
            if (!state.func_196958_f() && (!fluid || context.getFluidMode() != RayTraceContext.FluidMode.NONE))
                return new BlockRayTraceResult(point, faceBetween(pos, previous), pos, false);
            previous = pos;
        }
        Vector3d end = context.func_222250_a();
        return BlockRayTraceResult.func_216352_a(end, Direction.UP, new BlockPos(end.field_72450_a, end.field_72448_b, end.field_72449_c));
    }

    private static Direction faceBetween(BlockPos hit, BlockPos from) {
        for (Direction direction : Direction.values())
            if (hit.func_177972_a(direction).equals(from)) return direction;
        return Direction.UP;
    }
}
