/*
 * Rebuilds overworld chunks near a center point read from RoadPoneglyphWorldData into a wide sea
 * around a raised island, at the moment each chunk loads. onChunkLoad filters by dimension key,
 * distance and a per-chunk Marker. It then fills every column through generateChunk, runs the
 * island passes for chunks near the center, sets one biome for the whole chunk and updates
 * heightmaps, and records a Marker only after all of that finishes. The Marker map is shared with
 * the two chunk-data handlers, which read and write the version and route tags so a saved chunk is
 * rebuilt only when TERRAIN_VERSION or the route signature changes. Every shape comes from
 * coordinate-hashed value noise seeded by the route signature, so neighbouring chunks agree at
 * their borders, and block writes skip the chunk's recorded block-entity positions.
 */
package net.bridaren.world.laughtale;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.bridaren.init.JourneyBlocks;
import net.bridaren.mixin.BiomeContainerAccessor;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.LeavesBlock;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.chunk.ChunkSection;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registered on the FORGE event bus; all state is static and shared by the three handlers, so
 * nothing here is tied to a single world instance.
 */
@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LaughTaleWorldGenerator {

    /**
     * Water is filled up to and including this y in ocean columns, and island heights are clamped
     * to at least SEA_LEVEL + 1.
     */
    public static final int SEA_LEVEL = 63;

    /** Outer boundary of the generated Laugh Tale sea. */
    public static final double FINAL_SEA_RADIUS = 12000.0D;

    /** Within this distance from the center the ocean floor blends into the deep basin. */
    public static final double DEEP_OCEAN_RADIUS = 8000.0D;

    /**
     * islandRadius returns 370 plus up to 51 from noise, so 421 at most; adding the 24-block
     * margin used with it still covers every column of a chunk whose center passes the test.
     */
    public static final double MAX_ISLAND_RADIUS = 430.0D;

    /**
     * Stored in each Marker; a chunk whose saved version differs from this value is regenerated on
     * its next load.
     */
    private static final int TERRAIN_VERSION = 7;
    private static final String TAG_VERSION = "JourneyLaughTaleTerrainVersion";
    private static final String TAG_ROUTE = "JourneyLaughTaleRoute";

    /**
     * Chunk key to the version and route it was last generated with, filled from saved chunk data
     * and after each successful generation.
     */
    private static final Map<Long, Marker> MARKERS = new ConcurrentHashMap<Long, Marker>();
    /**
     * Holds the keys of chunks currently being generated. A key is present only between the add in
     * onChunkLoad and the remove in its finally block.
     */
    private static final Set<Long> IN_PROGRESS = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private static final Logger LOGGER = LogManager.getLogger("JourneyNoMi/LaughTale");

    /**
     * The default state with the LeavesBlock property field_208495_b set to true; BIRCH_LEAVES
     * below is built the same way.
     */
    private static final BlockState OAK_LEAVES = Blocks.field_196642_W.func_176223_P().func_206870_a(LeavesBlock.field_208495_b, true);
    private static final BlockState BIRCH_LEAVES = Blocks.field_196647_Y.func_176223_P().func_206870_a(LeavesBlock.field_208495_b, true);
    /**
     * Six states; the ground-cover pass picks one by scaling randomUnit by the array length.
     */
    private static final BlockState[] FLOWERS = new BlockState[] {
            Blocks.field_196605_bc.func_176223_P(),
            Blocks.field_196606_bd.func_176223_P(),
            Blocks.field_196610_bg.func_176223_P(),
            Blocks.field_222387_by.func_176223_P(),
            Blocks.field_196616_bl.func_176223_P(),
            Blocks.field_222383_bA.func_176223_P()
    };

    /**
     * Loads a Marker only when both tags are present, so chunks saved without them keep whatever
     * entry the map already holds. Unlike the save handler, this one does not check the dimension.
     */
    @SubscribeEvent
    public static void onChunkDataLoad(ChunkDataEvent.Load event) {
        final CompoundNBT data = event.getData();
        if(!data.func_74764_b(TAG_VERSION) || !data.func_74764_b(TAG_ROUTE))
            return;

        // Uses the same long chunk key that onChunkLoad and onChunkDataSave look up.
        MARKERS.put(event.getChunk().func_76632_l().func_201841_a(),
                new Marker(data.func_74762_e(TAG_VERSION), data.func_74763_f(TAG_ROUTE)));
    }

    /**
     * Writes the in-memory Marker back into the chunk's save data so the skip check in onChunkLoad
     * survives a restart.
     */
    @SubscribeEvent
    public static void onChunkDataSave(ChunkDataEvent.Save event) {
        if(!(event.getWorld() instanceof ServerWorld))
            return;
        final ServerWorld world = (ServerWorld) event.getWorld();
        // Limits saving to worlds whose key equals World.field_234918_g_, the same filter
        // onChunkLoad applies.
        if(!World.field_234918_g_.equals(world.func_234923_W_()))
            return;

        final Marker marker = MARKERS.get(event.getChunk().func_76632_l().func_201841_a());
        // Chunks that were never generated or loaded with tags are saved without them.
        if(marker == null)
            return;

        event.getData().func_74768_a(TAG_VERSION, marker.version);
        event.getData().func_74772_a(TAG_ROUTE, marker.route);
    }

    /**
     * Entry point for generation. Each stage writes into the same chunk in a fixed order: columns
     * first, then carving and decoration that read the fresh columns, then biome and heightmaps
     * that depend on the final blocks.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if(!(event.getWorld() instanceof ServerWorld))
            return;
        final ServerWorld world = (ServerWorld) event.getWorld();
        if(!World.field_234918_g_.equals(world.func_234923_W_()))
            return;

        final RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);
        final IChunk chunk = event.getChunk();
        final ChunkPos pos = chunk.func_76632_l();

        final int seaX = data.getLaughTaleX();
        final int seaZ = data.getLaughTaleZ();
        // Adds 8 to the same base block coordinate the column loops add localX and localZ from 0
        // to 15 to, so the test point sits mid-chunk.
        final double chunkCenterX = pos.func_180334_c() + 8.0D;
        final double chunkCenterZ = pos.func_180333_d() + 8.0D;
        final double distance = Math.sqrt((chunkCenterX - seaX) * (chunkCenterX - seaX)
                + (chunkCenterZ - seaZ) * (chunkCenterZ - seaZ));

        // No column of a chunk is more than about 11.3 blocks from its center, so with the
        // 24-block margin every column of a skipped chunk lies beyond FINAL_SEA_RADIUS, where
        // generateChunk would leave it untouched anyway.
        if(distance > FINAL_SEA_RADIUS + 24.0D)
            return;

        final long route = routeSignature(data);
        final long key = pos.func_201841_a();
        final Marker marker = MARKERS.get(key);
        // Skipped only when both the version and the route match; a different route with the same
        // version still rebuilds.
        if(marker != null && marker.version == TERRAIN_VERSION && marker.route == route)
            return;
        // add returns false while the key is already held, so a second load event for the same
        // chunk during generation returns here instead of generating twice.
        if(!IN_PROGRESS.add(key))
            return;

        final long started = System.nanoTime();
        // >> 4 floors toward negative infinity, so seaX = -1 maps to -1 and seaX = 15 maps to 0,
        // matching the chunk that contains the center block.
        final boolean centerChunk = pos.field_77276_a == seaX >> 4 && pos.field_77275_b == seaZ >> 4;
        try {
            if(centerChunk)
                LOGGER.info("Beginning Laugh Tale terrain generation at X={} Z={}", seaX, seaZ);

            // Every noise field is seeded from the route signature. A new route changes the whole
            // sea and island, and the marker check above makes already generated chunks
            // rebuild to match.
            final long seed = route ^ 0x4c4155474854414cL;
            // Packed positions from func_203066_o; both block writers check this set and leave
            // those positions as they were.
            final LongOpenHashSet protectedBlockEntities = new LongOpenHashSet();
            for(BlockPos blockPos : chunk.func_203066_o())
                protectedBlockEntities.add(blockPos.func_218275_a());

            // Must run before the island passes: carveIslandCaves and the decorators read blocks
            // that generateChunk has just placed.
            generateChunk(chunk, seaX, seaZ, seed, distance, protectedBlockEntities);

            // Same chunk-level island test as canContainIsland in generateChunk, so these passes
            // run only where island columns can exist.
            if(distance <= MAX_ISLAND_RADIUS + 24.0D) {
                carveIslandCaves(chunk, seaX, seaZ, seed, protectedBlockEntities);
                LaughTaleCaveGenerator.generate(chunk, seaX, seaZ, seed, protectedBlockEntities);
                LaughTaleTreasureGenerator.generate(chunk, seaX, seaZ, seed, protectedBlockEntities);
                decorateIslandChunk(chunk, seaX, seaZ, seed, protectedBlockEntities);
            }

            // Heightmaps are updated after every block write so all four types describe the
            // rebuilt columns rather than the old terrain.
            applyBiome(world, chunk, seaX, seaZ, seed);
            Heightmap.func_222690_a(chunk, EnumSet.of(Heightmap.Type.WORLD_SURFACE,
                    Heightmap.Type.OCEAN_FLOOR, Heightmap.Type.MOTION_BLOCKING,
                    Heightmap.Type.MOTION_BLOCKING_NO_LEAVES));
            chunk.func_177427_f(true);
            // Recorded only after every step succeeds; if any step throws, no Marker is stored,
            // the finally block still frees the key, and the chunk is regenerated on its next
            // load.
            MARKERS.put(key, new Marker(TERRAIN_VERSION, route));

            // Center chunks always log their time; other chunks log only when they take at least
            // 2500 ms.
            final long elapsedMs = (System.nanoTime() - started) / 1000000L;
            if(centerChunk)
                LOGGER.info("Laugh Tale center chunk generated successfully in {} ms at X={} Z={}", elapsedMs, seaX, seaZ);
            else if(elapsedMs >= 2500L)
                LOGGER.warn("Slow Laugh Tale chunk {},{} took {} ms", pos.field_77276_a, pos.field_77275_b, elapsedMs);
        } finally {
            IN_PROGRESS.remove(key);
        }
    }

    /**
     * Chooses per column between an island column and an ocean column. Columns beyond
     * FINAL_SEA_RADIUS keep their existing blocks.
     */
    private static void generateChunk(IChunk chunk, int seaX, int seaZ, long seed,
                                      double distance, LongSet protectedBlockEntities) {
        final ChunkPos pos = chunk.func_76632_l();
        // Chunk-level shortcut: when the chunk center is more than 454 blocks out, every column is
        // past the 421-block maximum island radius, so islandRadius is not sampled at all.
        final boolean canContainIsland = distance <= MAX_ISLAND_RADIUS + 24.0D;
        // When the center is at least 24 blocks inside the edge, every column is inside too, so
        // the per-column edge test is skipped.
        final boolean fullyInsideFinalSea = distance <= FINAL_SEA_RADIUS - 24.0D;

        for(int localX = 0; localX < 16; localX++) {
            final int x = pos.func_180334_c() + localX;
            for(int localZ = 0; localZ < 16; localZ++) {
                final int z = pos.func_180333_d() + localZ;
                final double d = distance(x, z, seaX, seaZ);

                if(!fullyInsideFinalSea && d > FINAL_SEA_RADIUS)
                    continue;

                if(canContainIsland) {
                    final double radius = islandRadius(x, z, seed);
                    if(d <= radius) {
                        buildIslandColumn(chunk, localX, localZ, x, z, seaX, seaZ, seed, d, radius, protectedBlockEntities);
                        continue;
                    }
                }

                buildOceanColumn(chunk, localX, localZ, x, z, seaX, seaZ, seed, d, protectedBlockEntities);
            }
        }
    }

    /**
     * Layers one island column from the bottom up and then clears everything between the new
     * surface and the old top.
     */
    private static void buildIslandColumn(IChunk chunk, int localX, int localZ, int x, int z,
                                          int seaX, int seaZ, long seed, double distance,
                                          double radius, LongSet protectedBlockEntities) {
        final int height = islandHeight(x, z, seaX, seaZ, seed, distance, radius);
        // The old top is clamped to [SEA_LEVEL, 255]. Anything the previous terrain had above the
        // new surface, including water up to sea level, is cleared by the air loop at the end of
        // this method.
        final int oldTop = Math.min(255, Math.max(SEA_LEVEL, chunk.func_201576_a(Heightmap.Type.WORLD_SURFACE, localX, localZ)));
        // 0 at the coastline and 1 at the center; for example, distance 360 with radius 400 gives
        // 0.1, which is inside the 0.12 band where isCliff can fire.
        final double edge = clamp(1.0D - distance / radius, 0.0D, 1.0D);

        final boolean cliff = isCliff(x, z, edge, seed);
        final double mountain = mountainStrength(x, z, seaX, seaZ, seed);
        final double rockNoise = noise(x, z, 27.0D, seed ^ 0x524f434b46414345L);
        final BlockState top;
        final BlockState under;

        // Low columns that are not cliffs get one state for both top and under. Cliffs, heights of
        // 114 or more, and heights of 96 or more with strong mountain and rock noise get a second
        // single state. Everything else uses the third pair.
        if(height <= SEA_LEVEL + 4 && !cliff) {
            top = Blocks.field_150354_m.func_176223_P();
            under = Blocks.field_150354_m.func_176223_P();
        } else if(cliff || height >= 114 || (height >= 96 && mountain > 0.42D && rockNoise > 0.14D)) {
            top = Blocks.field_150348_b.func_176223_P();
            under = Blocks.field_150348_b.func_176223_P();
        } else {
            top = Blocks.field_196658_i.func_176223_P();
            under = Blocks.field_150346_d.func_176223_P();
        }

        // The y = 0 layer and the deep fill go through setBlockRaw, which writes straight into the
        // sections. The top six layers go through setBlockSafe so the chunk's own block-setting
        // path handles the visible surface.
        setBlockRaw(chunk, localX, 0, localZ, x, z, Blocks.field_150357_h.func_176223_P(), protectedBlockEntities);
        // Clamped to 1 so the deep fill never overwrites y = 0. For height 80, y 1 to 74 get fill,
        // 75 gets fill, 76 to 79 get under, and 80 gets top.
        final int safeStart = Math.max(1, height - 5);
        for(int y = 1; y < safeStart; y++)
            setBlockRaw(chunk, localX, y, localZ, x, z, Blocks.field_150348_b.func_176223_P(), protectedBlockEntities);
        for(int y = safeStart; y <= height; y++) {
            final BlockState state;
            if(y == height)
                state = top;
            else if(y >= height - 4)
                state = under;
            else
                state = Blocks.field_150348_b.func_176223_P();
            setBlockSafe(chunk, x, y, z, state, protectedBlockEntities);
        }
        // Runs only when the old surface (at least SEA_LEVEL) is above the new height, which
        // removes old terrain and any water left over an island that now rises above the sea.
        for(int y = height + 1; y <= oldTop; y++)
            setBlockSafe(chunk, x, y, z, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
    }

    /**
     * Rebuilds an ocean column: solid up to the floor, water up to SEA_LEVEL, then clears anything
     * above.
     */
    private static void buildOceanColumn(IChunk chunk, int localX, int localZ, int x, int z,
                                         int seaX, int seaZ, long seed, double distance,
                                         LongSet protectedBlockEntities) {
        // oceanFloorHeight is clamped to 14 to 52, so the water loop below always has at least 11
        // layers.
        final int floor = oceanFloorHeight(x, z, seaX, seaZ, seed, distance);
        final int oldTop = Math.min(255, Math.max(SEA_LEVEL, chunk.func_201576_a(Heightmap.Type.WORLD_SURFACE, localX, localZ)));

        final BlockState sediment;
        // The deep basin and the outer sea use different noise scales and thresholds: n > 0.20
        // inside DEEP_OCEAN_RADIUS and n > -0.20 outside, each choosing between two states.
        if(distance <= DEEP_OCEAN_RADIUS) {
            final double n = noise(x, z, 120.0D, seed ^ 0x444545505345414cL);
            sediment = n > 0.20D ? Blocks.field_150351_n.func_176223_P() : Blocks.field_150348_b.func_176223_P();
        } else {
            final double n = noise(x, z, 150.0D, seed ^ 0x4f4345414e534541L);
            sediment = n > -0.20D ? Blocks.field_150351_n.func_176223_P() : Blocks.field_150354_m.func_176223_P();
        }

        setBlockRaw(chunk, localX, 0, localZ, x, z, Blocks.field_150357_h.func_176223_P(), protectedBlockEntities);
        // The top three layers (floor - 2 to floor) are sediment; for floor 40, y 1 to 37 get the
        // fill state and 38 to 40 the sediment.
        for(int y = 1; y <= floor; y++) {
            final BlockState state = y >= floor - 2 ? sediment : Blocks.field_150348_b.func_176223_P();
            setBlockRaw(chunk, localX, y, localZ, x, z, state, protectedBlockEntities);
        }
        for(int y = floor + 1; y <= SEA_LEVEL; y++)
            setBlockSafe(chunk, x, y, z, Blocks.field_150355_j.func_176223_P(), protectedBlockEntities);
        // oldTop is clamped to at least SEA_LEVEL, so this loop is empty when nothing stood above
        // the sea.
        for(int y = SEA_LEVEL + 1; y <= oldTop; y++)
            setBlockSafe(chunk, x, y, z, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
    }

    /**
     * Carves noise caves into island columns that are at least 10 blocks inside the coast and
     * whose surface is above SEA_LEVEL + 5. It only turns blocks matching two specific states into
     * the field_150350_a state.
     */
    private static void carveIslandCaves(IChunk chunk, int seaX, int seaZ, long seed,
                                         LongSet protectedBlockEntities) {
        final ChunkPos pos = chunk.func_76632_l();
        for(int localX = 0; localX < 16; localX++) {
            final int x = pos.func_180334_c() + localX;
            for(int localZ = 0; localZ < 16; localZ++) {
                final int z = pos.func_180333_d() + localZ;
                final double radius = islandRadius(x, z, seed);
                final double d = distance(x, z, seaX, seaZ);
                if(d >= radius - 10.0D)
                    continue;

                final int surface = islandHeight(x, z, seaX, seaZ, seed, d, radius);
                if(surface <= SEA_LEVEL + 5)
                    continue;

                final int minY = 12;
                // Capped at surface - 4 so the top and under layers placed by buildIslandColumn
                // are never opened from below; the cap of 102 bounds the scan on tall peaks.
                final int maxY = Math.min(surface - 4, 102);
                for(int y = minY; y <= maxY; y++) {
                    final BlockState state = getBlockFast(chunk, localX, y, localZ);
                    // Checking the current state limits carving to blocks generateChunk placed and
                    // leaves anything else in the column alone.
                    if(!state.func_203425_a(Blocks.field_150348_b) && !state.func_203425_a(Blocks.field_150346_d))
                        continue;

                    // y is stretched by 1.18 so tunnels vary faster vertically than horizontally;
                    // |noise| near zero traces the thin surfaces where the field changes sign.
                    final double tunnel = Math.abs(noise3D(x, y * 1.18D, z, 27.0D, seed ^ 0x4341564554554e31L));
                    final double gate = noise3D(x + 71.0D, y - 23.0D, z - 57.0D, 46.0D, seed ^ 0x4341564547415445L);
                    final double chamber = noise3D(x - 39.0D, y + 51.0D, z + 83.0D, 58.0D, seed ^ 0x4348414d42455231L);
                    // Tunnels form where |tunnel| < 0.073 and the gate field is above -0.24; the
                    // gate switches stretches of those surfaces off.
                    boolean carve = tunnel < 0.073D && gate > -0.24D;
                    // Larger chambers open only at least 11 blocks below the surface, where the
                    // chamber field is high and the tunnel field is within the looser 0.19 band.
                    if(y < surface - 11 && chamber > 0.72D && tunnel < 0.19D)
                        carve = true;
                    // The guaranteed tunnels are carved regardless of the noise.
                    if(isGuaranteedCaveTunnel(x, y, z, seaX, seaZ, seed))
                        carve = true;
                    if(carve)
                        setBlockSafe(chunk, x, y, z, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
                }
            }
        }
    }

    /**
     * Tests whether a position lies inside one of three curved tunnels that
     * start near the island's edge and descend inward toward the center.
     */
    private static boolean isGuaranteedCaveTunnel(int x, int y, int z, int seaX, int seaZ, long seed) {
        // Depends only on the center and seed, so all three tunnels have the same layout for every
        // block and every chunk that asks.
        final double baseAngle = randomUnit(seaX, seaZ, seed ^ 0x434156454d4f5554L) * Math.PI * 2.0D;

        for(int i = 0; i < 3; i++) {
            // Tunnels are spaced 120 degrees apart, each shifted by up to ±0.21 radians.
            final double angle = baseAngle
                    + i * (Math.PI * 2.0D / 3.0D)
                    + (randomUnit(seaX + i * 91, seaZ - i * 67,
                    seed ^ 0x43415645414e474cL) - 0.5D) * 0.42D;
            // Start points lie 245 to 283 blocks from the center. Island radius is at least 319
            // (370 − 51), so with these constants the startDistance check below only matters if
            // either range changes.
            final double radial = 245.0D + randomUnit(seaX + i * 43, seaZ + i * 79,
                    seed ^ 0x4341564552414449L) * 38.0D;

            final double outwardX = Math.cos(angle);
            final double outwardZ = Math.sin(angle);
            final double startX = seaX + outwardX * radial;
            final double startZ = seaZ + outwardZ * radial;
            final int sx = (int) Math.round(startX);
            final int sz = (int) Math.round(startZ);
            final double startRadius = islandRadius(sx, sz, seed);
            final double startDistance = distance(sx, sz, seaX, seaZ);
            if(startDistance >= startRadius)
                continue;

            // The tunnel's depth is measured from the island surface at its start column, so its
            // entrance opens just under the ground there.
            final int startSurface = islandHeight(sx, sz, seaX, seaZ, seed, startDistance, startRadius);
            final double inwardX = -outwardX;
            final double inwardZ = -outwardZ;
            final double relativeX = x - startX;
            final double relativeZ = z - startZ;
            // Projection onto the inward axis; tunnels span from 4 blocks behind the start to 185
            // blocks inward, ending 60 to 98 blocks from the center.
            final double along = relativeX * inwardX + relativeZ * inwardZ;
            if(along < -4.0D || along > 185.0D)
                continue;

            // Perpendicular distance from the tunnel axis, used with dy to test a circular
            // cross-section.
            final double side = relativeX * -inwardZ + relativeZ * inwardX;
            // Starts 3.2 below the start surface and drops 0.115 per block inward, about 21 blocks
            // over the full 185, with a ±1.8 sine wobble.
            final double centerY = startSurface - 3.2D - along * 0.115D
                    + Math.sin(along * 0.075D + i * 1.7D) * 1.8D;
            // Radius 2.55 to 3.65; at along 0 or behind it the entrance bonus adds the full 1.3.
            double radius = 3.1D + Math.sin(along * 0.11D + i) * 0.55D;

            // Widen the tunnel near its entrance.
            if(along < 13.0D)
                radius += (13.0D - Math.max(0.0D, along)) * 0.10D;

            final double dy = y - centerY;
            if(side * side + dy * dy <= radius * radius)
                return true;
        }

        return false;
    }

    /**
     * Places trees first and then ground cover, so the cover pass, which needs an empty block
     * above the surface, does not put plants under trunks.
     */
    private static void decorateIslandChunk(IChunk chunk, int seaX, int seaZ, long seed,
                                            LongSet protectedBlockEntities) {
        final ChunkPos pos = chunk.func_76632_l();
        final int chunkCenterX = pos.func_180334_c() + 8;
        final int chunkCenterZ = pos.func_180333_d() + 8;
        final double islandRadiusAtChunk = islandRadius(chunkCenterX, chunkCenterZ, seed);
        // Chunk-level skip for chunks whose center is more than 18 blocks outside the local coast.
        if(distance(chunkCenterX, chunkCenterZ, seaX, seaZ) > islandRadiusAtChunk + 18.0D)
            return;

        final double forestNoise = noise(chunkCenterX, chunkCenterZ, 125.0D, seed ^ 0x464f524553544445L);
        // Forest density comes from one noise sample per chunk: 4 attempts above 0.35, 3 above
        // -0.15, otherwise 1.
        final int treeAttempts = forestNoise > 0.35D ? 4 : forestNoise > -0.15D ? 3 : 1;

        for(int i = 0; i < treeAttempts; i++) {
            // randomUnit is in [0, 1), so local coordinates fall in 3..12; with a canopy radius of
            // at most 3, treeSpaceClear's bounds test always passes for these positions.
            final int localX = 3 + (int) (randomUnit(pos.field_77276_a * 37 + i * 17, pos.field_77275_b * 19 - i * 13,
                    seed ^ 0x5452454558504f53L) * 10.0D);
            final int localZ = 3 + (int) (randomUnit(pos.field_77276_a * 23 - i * 11, pos.field_77275_b * 41 + i * 29,
                    seed ^ 0x545245455a504f53L) * 10.0D);
            final int x = pos.func_180334_c() + localX;
            final int z = pos.func_180333_d() + localZ;
            final double radius = islandRadius(x, z, seed);
            final double d = distance(x, z, seaX, seaZ);
            // Trees stay at least 45 blocks inside the coast.
            if(d > radius - 45.0D)
                continue;

            final int y = islandHeight(x, z, seaX, seaZ, seed, d, radius);
            // y comes from islandHeight rather than a scan, so a tree is placed only if the block
            // at that height still equals the field_196658_i state.
            if(y < SEA_LEVEL + 6 || y > 108)
                continue;
            if(!getBlockFast(chunk, localX, y, localZ).func_203425_a(Blocks.field_196658_i))
                continue;

            // Splits into 22% birch, 26% wide oak, 24% tall oak and 28% normal oak; trunk heights
            // are 5–7, 5–7, 6–8 and 4–6 respectively.
            final double typeRoll = randomUnit(x, z, seed ^ 0x5452454554595045L);
            if(typeRoll < 0.22D)
                placeBirchTree(chunk, localX, localZ, x, y, z, 5 + (int) (randomUnit(x, z, seed ^ 0x4249524348484549L) * 3.0D), protectedBlockEntities);
            else if(typeRoll < 0.48D)
                placeWideOak(chunk, localX, localZ, x, y, z, 5 + (int) (randomUnit(x, z, seed ^ 0x574944454f414b31L) * 3.0D), protectedBlockEntities);
            else if(typeRoll < 0.72D)
                placeTallOak(chunk, localX, localZ, x, y, z, 6 + (int) (randomUnit(x, z, seed ^ 0x54414c4c4f414b31L) * 3.0D), protectedBlockEntities);
            else
                placeNormalOak(chunk, localX, localZ, x, y, z, 4 + (int) (randomUnit(x, z, seed ^ 0x4e4f524d4f414b31L) * 3.0D), protectedBlockEntities);
        }

        // Ground cover skips the outer ring of local coordinates 0 and 15 and columns within 22
        // blocks of the coast.
        for(int localX = 1; localX < 15; localX++) {
            final int x = pos.func_180334_c() + localX;
            for(int localZ = 1; localZ < 15; localZ++) {
                final int z = pos.func_180333_d() + localZ;
                final double radius = islandRadius(x, z, seed);
                final double d = distance(x, z, seaX, seaZ);
                if(d > radius - 22.0D)
                    continue;

                final int y = islandHeight(x, z, seaX, seaZ, seed, d, radius);
                if(y < SEA_LEVEL + 5 || y > 108 || !getBlockFast(chunk, localX, y, localZ).func_203425_a(Blocks.field_196658_i))
                    continue;
                // Requires func_196958_f above the surface, which skips columns where a trunk or
                // leaves were just placed.
                if(!getBlockFast(chunk, localX, y + 1, localZ).func_196958_f())
                    continue;

                // One roll per column: below 0.105 (10.5%), 0.105 to 0.125 (2%), 0.125 to 0.151
                // (2.6%) a flower, above 0.997 (0.3%) one of two states chosen 50/50; anything
                // else leaves the column bare.
                final double roll = randomUnit(x, z, seed ^ 0x5645474554415445L);
                if(roll < 0.105D)
                    setDecorationBlock(chunk, localX, y + 1, localZ, x, z, Blocks.field_150349_c.func_176223_P(), protectedBlockEntities);
                else if(roll < 0.125D)
                    setDecorationBlock(chunk, localX, y + 1, localZ, x, z, Blocks.field_196554_aH.func_176223_P(), protectedBlockEntities);
                else if(roll < 0.151D) {
                    // The roll is below 1, so the index is at most 5; the clamp below only guards
                    // that bound.
                    int flower = (int) (randomUnit(x, z, seed ^ 0x464c4f5745524944L) * FLOWERS.length);
                    if(flower >= FLOWERS.length)
                        flower = FLOWERS.length - 1;
                    setDecorationBlock(chunk, localX, y + 1, localZ, x, z, FLOWERS[flower], protectedBlockEntities);
                } else if(roll > 0.997D)
                    setDecorationBlock(chunk, localX, y + 1, localZ, x, z,
                            randomUnit(x, z, seed ^ 0x4d555348524f4f4dL) < 0.5D
                                    ? Blocks.field_150338_P.func_176223_P()
                                    : Blocks.field_150337_Q.func_176223_P(),
                            protectedBlockEntities);
            }
        }
    }

    /**
     * Trunk from groundY + 1 to groundY + trunkHeight, then four leaf layers whose corner cut
     * chance varies per layer.
     */
    private static void placeNormalOak(IChunk chunk, int localX, int localZ, int x, int groundY, int z,
                                       int trunkHeight, LongSet protectedBlockEntities) {
        if(!treeSpaceClear(chunk, localX, localZ, groundY, trunkHeight, 2))
            return;

        for(int i = 1; i <= trunkHeight; i++)
            setBlockSafe(chunk, x, groundY + i, z, Blocks.field_196617_K.func_176223_P(), protectedBlockEntities);
        final int top = groundY + trunkHeight;
        // Layers top - 2 and top - 1 have radius 2 and top and top + 1 radius 1; at trunk height
        // the center is occupied, so leafLayer skips it.
        leafLayer(chunk, localX, localZ, x, z, top - 2, 2, OAK_LEAVES, 0.22D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top - 1, 2, OAK_LEAVES, 0.12D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top, 1, OAK_LEAVES, 0.04D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top + 1, 1, OAK_LEAVES, 0.35D, protectedBlockEntities);
    }

    private static void placeBirchTree(IChunk chunk, int localX, int localZ, int x, int groundY, int z,
                                       int trunkHeight, LongSet protectedBlockEntities) {
        if(!treeSpaceClear(chunk, localX, localZ, groundY, trunkHeight, 2))
            return;

        for(int i = 1; i <= trunkHeight; i++)
            setBlockSafe(chunk, x, groundY + i, z, Blocks.field_196619_M.func_176223_P(), protectedBlockEntities);
        final int top = groundY + trunkHeight;
        leafLayer(chunk, localX, localZ, x, z, top - 2, 2, BIRCH_LEAVES, 0.34D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top - 1, 2, BIRCH_LEAVES, 0.22D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top, 1, BIRCH_LEAVES, 0.05D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top + 1, 1, BIRCH_LEAVES, 0.42D, protectedBlockEntities);
    }

    /**
     * Uses canopy radius 3, which makes leafLayer trim its outer layers into a rounded shape.
     */
    private static void placeWideOak(IChunk chunk, int localX, int localZ, int x, int groundY, int z,
                                     int trunkHeight, LongSet protectedBlockEntities) {
        if(!treeSpaceClear(chunk, localX, localZ, groundY, trunkHeight, 3))
            return;

        for(int i = 1; i <= trunkHeight; i++)
            setBlockSafe(chunk, x, groundY + i, z, Blocks.field_196617_K.func_176223_P(), protectedBlockEntities);
        final int top = groundY + trunkHeight;
        leafLayer(chunk, localX, localZ, x, z, top - 2, 3, OAK_LEAVES, 0.46D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top - 1, 3, OAK_LEAVES, 0.34D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top, 2, OAK_LEAVES, 0.16D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top + 1, 1, OAK_LEAVES, 0.20D, protectedBlockEntities);
    }

    /**
     * Adds a fifth layer at top - 3 so the canopy reaches lower down the longer trunk.
     */
    private static void placeTallOak(IChunk chunk, int localX, int localZ, int x, int groundY, int z,
                                     int trunkHeight, LongSet protectedBlockEntities) {
        if(!treeSpaceClear(chunk, localX, localZ, groundY, trunkHeight, 2))
            return;

        for(int i = 1; i <= trunkHeight; i++)
            setBlockSafe(chunk, x, groundY + i, z, Blocks.field_196617_K.func_176223_P(), protectedBlockEntities);
        final int top = groundY + trunkHeight;
        leafLayer(chunk, localX, localZ, x, z, top - 3, 2, OAK_LEAVES, 0.45D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top - 2, 2, OAK_LEAVES, 0.25D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top - 1, 2, OAK_LEAVES, 0.16D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top, 1, OAK_LEAVES, 0.02D, protectedBlockEntities);
        leafLayer(chunk, localX, localZ, x, z, top + 1, 1, OAK_LEAVES, 0.48D, protectedBlockEntities);
    }

    /**
     * Checks that the canopy footprint fits inside the chunk (local 0..15) and that the trunk
     * column is func_196958_f from groundY + 1 up to two blocks above the trunk top. For example,
     * radius 3 at localX 13 needs 16 and fails.
     */
    private static boolean treeSpaceClear(IChunk chunk, int localX, int localZ, int groundY,
                                          int trunkHeight, int canopyRadius) {
        if(localX - canopyRadius < 0 || localX + canopyRadius > 15
                || localZ - canopyRadius < 0 || localZ + canopyRadius > 15)
            return false;

        for(int y = groundY + 1; y <= groundY + trunkHeight + 2; y++) {
            if(!getBlockFast(chunk, localX, y, localZ).func_196958_f())
                return false;
        }
        return true;
    }

    /**
     * Places one square layer of leaves of the given radius at height y.
     */
    private static void leafLayer(IChunk chunk, int localX, int localZ, int x, int z, int y,
                                  int radius, BlockState leaves, double cornerCut, LongSet protectedBlockEntities) {
        for(int ox = -radius; ox <= radius; ox++) {
            for(int oz = -radius; oz <= radius; oz++) {
                final int ax = Math.abs(ox);
                final int az = Math.abs(oz);
                // Each corner is dropped with probability cornerCut, hashed from its world column
                // and y, so the same tree always loses the same corners.
                if(ax == radius && az == radius
                        && randomUnit(x + ox, z + oz, (long) y << 32 ^ 0x4c454146434f524eL) < cornerCut)
                    continue;
                // For radius 3, cells where |ox| + |oz| is above 4 are removed, cutting the
                // square's corners into a rounded shape.
                if(radius >= 3 && ax + az > radius + 1)
                    continue;
                final int lx = localX + ox;
                final int lz = localZ + oz;
                if(lx < 0 || lx > 15 || lz < 0 || lz > 15)
                    continue;
                final int wx = x + ox;
                final int wz = z + oz;
                if(ox == 0 && oz == 0 && !getBlockFast(chunk, lx, y, lz).func_196958_f())
                    continue;
                setDecorationBlock(chunk, lx, y, lz, wx, wz, leaves, protectedBlockEntities);
            }
        }
    }

    /**
     * Writes only when the target reads as func_196958_f in getBlockFast, so decorations never
     * replace existing blocks.
     */
    private static void setDecorationBlock(IChunk chunk, int localX, int y, int localZ,
                                           int worldX, int worldZ, BlockState state,
                                           LongSet protectedBlockEntities) {
        if(y < 0 || y > 255)
            return;
        if(!getBlockFast(chunk, localX, y, localZ).func_196958_f())
            return;
        setBlockSafe(chunk, worldX, y, worldZ, state, protectedBlockEntities);
    }

    /**
     * Reads straight from the section array; y outside 0..255 or a missing section returns the
     * field_150350_a default state.
     */
    private static BlockState getBlockFast(IChunk chunk, int localX, int y, int localZ) {
        if(y < 0 || y > 255)
            return Blocks.field_150350_a.func_176223_P();

        final ChunkSection[] sections = chunk.func_76587_i();
        final int sectionIndex = y >> 4;
        final ChunkSection section = sections[sectionIndex];
        if(section == null)
            return Blocks.field_150350_a.func_176223_P();
        return section.func_177485_a(localX, y & 15, localZ);
    }

    /**
     * Writes through the chunk's own block setter. It skips y outside 0..255, protected positions,
     * an unchanged state (compared by reference) and any old state whose hasTileEntity() is true.
     */
    private static void setBlockSafe(IChunk chunk, int worldX, int y, int worldZ, BlockState state,
                                     LongSet protectedBlockEntities) {
        if(y < 0 || y > 255)
            return;
        final long packed = BlockPos.func_218276_a(worldX, y, worldZ);
        if(protectedBlockEntities.contains(packed))
            return;
        final BlockPos pos = new BlockPos(worldX, y, worldZ);
        final BlockState oldState = chunk.func_180495_p(pos);
        if(oldState == state || oldState.hasTileEntity())
            return;
        chunk.func_177436_a(pos, state, false);
    }

    /**
     * Writes directly into the section array, using the same skip rules as setBlockSafe.
     */
    private static void setBlockRaw(IChunk chunk, int localX, int y, int localZ,
                                    int worldX, int worldZ, BlockState state,
                                    LongSet protectedBlockEntities) {
        if(y < 0 || y > 255)
            return;
        if(protectedBlockEntities.contains(BlockPos.func_218276_a(worldX, y, worldZ)))
            return;

        final ChunkSection[] sections = chunk.func_76587_i();
        final int sectionIndex = y >> 4;
        ChunkSection section = sections[sectionIndex];
        // A missing section is created only when the state is not func_196958_f, so func_196958_f
        // writes never allocate sections.
        if(section == null) {
            if(state.func_196958_f())
                return;
            // The constructor argument is the section's base y, e.g. 64 for index 4.
            section = new ChunkSection(sectionIndex << 4);
            sections[sectionIndex] = section;
        }
        final int sectionY = y & 15;
        final BlockState oldState = section.func_177485_a(localX, sectionY, localZ);
        if(oldState == state || oldState.hasTileEntity())
            return;
        section.func_177484_a(localX, sectionY, localZ, state, false);
    }

    /**
     * Picks one biome key from the chunk center and fills the whole biome array with it, so biome
     * boundaries follow chunk edges.
     */
    private static void applyBiome(ServerWorld world, IChunk chunk, int seaX, int seaZ, long seed) {
        final BiomeContainer container = chunk.func_225549_i_();
        if(container == null)
            return;

        final ChunkPos pos = chunk.func_76632_l();
        final int x = pos.func_180334_c() + 8;
        final int z = pos.func_180333_d() + 8;
        final double distance = distance(x, z, seaX, seaZ);
        final double radius = islandRadius(x, z, seed);
        final RegistryKey<Biome> key;

        // Columns outside the island get one of two keys, split at DEEP_OCEAN_RADIUS.
        if(distance > radius) {
            key = distance <= DEEP_OCEAN_RADIUS ? Biomes.field_150575_M : Biomes.field_76771_b;
        } else {
            final int height = islandHeight(x, z, seaX, seaZ, seed, distance, radius);
            final double mountain = mountainStrength(x, z, seaX, seaZ, seed);
            // Checked in order: within 38 blocks of the coast or low ground first, then the
            // highest or strongest-mountain ground, then mid-height, then a default.
            if(distance > radius - 38.0D || height <= SEA_LEVEL + 4)
                key = Biomes.field_76787_r;
            else if(height >= 118 || mountain > 0.72D)
                key = Biomes.field_76770_e;
            else if(height >= 96 || mountain > 0.48D)
                key = Biomes.field_150580_W;
            else
                key = Biomes.field_76767_f;
        }

        final MutableRegistry<Biome> registry = world.func_241828_r().func_243612_b(Registry.field_239720_u_);
        final Biome biome = registry.func_243576_d(key);
        final Biome[] biomes = ((BiomeContainerAccessor) container).getBiomeArray();
        // Writes through the BiomeContainerAccessor mixin because the array is not reachable from
        // BiomeContainer.
        Arrays.fill(biomes, biome);
    }

    /**
     * Floor height from two noise layers. It blends toward a deep basin inside DEEP_OCEAN_RADIUS,
     * toward a shallow shelf near the island, lowers trenches in a ring, and clamps the result to
     * 14..52.
     */
    private static int oceanFloorHeight(int x, int z, int seaX, int seaZ, long seed, double distance) {
        final double broad = noise(x, z, 430.0D, seed ^ 0x4f4345414e31L);
        final double detail = noise(x, z, 115.0D, seed ^ 0x4f4345414e32L);
        final double normalFloor = 45.0D + broad * 4.0D + detail * 2.0D;
        final double deepFloor = 26.0D + broad * 5.0D + detail * 2.0D;
        double floor;

        if(distance >= DEEP_OCEAN_RADIUS) {
            floor = normalFloor;
        } else {
            // Full deep floor from 6800 blocks inward, none at 8000. For distance 7400 with both
            // noise values 0: blend 0.5, lerp(45, 26, 0.5) = 35.5, no shelf, outside the trench
            // ring, rounded to 36.
            final double deepBlend = clamp((DEEP_OCEAN_RADIUS - distance) / 1200.0D, 0.0D, 1.0D);
            floor = lerp(normalFloor, deepFloor, deepBlend);

            // Shallower shelf immediately around the island.
            final double shelf = clamp((1350.0D - distance) / 720.0D, 0.0D, 1.0D);
            // The shelf blend is full within 630 blocks and zero from 1350. At distance 1000 with
            // zero noise: deep floor 26, shelf weight 0.486, floor about 31.8, rounded to 32.
            final double shelfFloor = 38.0D + broad * 3.0D;
            floor = lerp(floor, shelfFloor, shelf);
        }

        // Ragged trenches, only in the ring between 1700 and 6500 blocks from the center.
        final double trench = noise(x, z, 950.0D, seed ^ 0x5452454e4348L);
        // Deepens the floor by up to 10 blocks as trench goes from 0.68 to 1.
        if(distance < 6500.0D && distance > 1700.0D && trench > 0.68D)
            floor -= ((trench - 0.68D) / 0.32D) * 10.0D;

        return (int) Math.round(clamp(floor, 14.0D, 52.0D));
    }

    /**
     * Package-private access to the same radius and height formulas generation uses, so callers
     * get values consistent with the placed terrain.
     */
    static double sampleIslandRadius(int x, int z, long seed) {
        return islandRadius(x, z, seed);
    }

    static int sampleIslandHeight(int x, int z, int seaX, int seaZ, long seed) {
        final double radius = islandRadius(x, z, seed);
        final double distance = distance(x, z, seaX, seaZ);
        return islandHeight(x, z, seaX, seaZ, seed, distance, radius);
    }

    /**
     * 370 plus weighted noise terms in [-1, 1], giving 319 to 421 blocks; with all noise at 0 it
     * is exactly 370.
     */
    private static double islandRadius(int x, int z, long seed) {
        final double broad = noise(x, z, 190.0D, seed ^ 0x434f41535431L);
        final double detail = noise(x, z, 58.0D, seed ^ 0x434f41535432L);
        final double bite = noise(x + 113.0D, z - 197.0D, 34.0D, seed ^ 0x434f41535433L);
        return 370.0D + broad * 30.0D + detail * 15.0D + bite * 6.0D;
    }

    /**
     * Returns the surface y of an island column. Every noise term is scaled by inland, so the
     * coast sits near SEA_LEVEL + 1 and relief grows inward; only the cliff bonus ignores inland.
     */
    private static int islandHeight(int x, int z, int seaX, int seaZ, long seed, double distance, double radius) {
        final double edge = clamp(1.0D - distance / radius, 0.0D, 1.0D);
        // smoothstep over the outer 22% of the radius; edge 0.05 gives about 0.13, and edge 0.22
        // or more gives 1.
        final double inland = smooth(clamp(edge / 0.22D, 0.0D, 1.0D));
        final double broad = noise(x, z, 145.0D, seed ^ 0x48494c4c31L);
        final double detail = noise(x, z, 37.0D, seed ^ 0x48494c4c32L);
        final double hills = clamp((noise(x, z, 205.0D, seed ^ 0x48494c4c33L) + 0.32D) / 1.32D, 0.0D, 1.0D);
        final double ridges = Math.max(0.0D, noise(x, z, 82.0D, seed ^ 0x48494c4c34L));
        final double mountain = mountainStrength(x, z, seaX, seaZ, seed);

        // At the center with every noise value 0 and mountain 0: hills = 0.32 / 1.32 ≈ 0.242, so
        // the height is 64 + 5 + 1.82 ≈ 70.8, rounded to 71. With mountain 1 it gains 43 more,
        // giving 114.
        double height = SEA_LEVEL + 1.0D;
        height += 5.0D * inland;
        height += broad * 5.0D * inland;
        height += detail * 2.5D * inland;
        height += hills * hills * 31.0D * inland;
        height += ridges * 7.0D * inland;

        // Mountain peaks with a smooth falloff.
        height += Math.pow(mountain, 1.45D) * 43.0D * inland;
        // Extra roughness only on ground where mountain is above 0.38, scaled by its strength.
        if(mountain > 0.38D) {
            final double mountainDetail = noise(x, z, 31.0D, seed ^ 0x4d4f554e54444554L);
            height += mountainDetail * 5.0D * mountain * inland;
        }

        if(isCliff(x, z, edge, seed))
            height += 5.0D + Math.max(0.0D, noise(x, z, 46.0D, seed ^ 0x434c49464632L)) * 6.0D;

        // Clamped to SEA_LEVEL + 1 .. 148, so every island column stands above the water.
        return (int) Math.round(clamp(height, SEA_LEVEL + 1.0D, 148.0D));
    }

    /**
     * Combines three smooth cone-shaped peaks placed around the center and roughens the result
     * with noise; the result is in 0..1.
     */
    private static double mountainStrength(int x, int z, int seaX, int seaZ, long seed) {
        // The peak layout depends only on the center and seed, so every column sees the same three
        // peaks.
        final double baseAngle = randomUnit(seaX, seaZ, seed ^ 0x4d4f554e5441494eL) * Math.PI * 2.0D;
        final double p1Angle = baseAngle;
        final double p2Angle = baseAngle + 2.05D;
        final double p3Angle = baseAngle + 4.25D;

        // Peak distances from the center are 52–97, 105–160 and 118–166 blocks, at angles spaced
        // 2.05 and 4.25 radians from the first.
        final double p1Distance = 52.0D + randomUnit(seaX + 31, seaZ - 51,
                seed ^ 0x4d4f554e543031L) * 45.0D;
        final double p2Distance = 105.0D + randomUnit(seaX - 63, seaZ + 29,
                seed ^ 0x4d4f554e543032L) * 55.0D;
        final double p3Distance = 118.0D + randomUnit(seaX + 73, seaZ + 83,
                seed ^ 0x4d4f554e543033L) * 48.0D;

        final double p1X = seaX + Math.cos(p1Angle) * p1Distance;
        final double p1Z = seaZ + Math.sin(p1Angle) * p1Distance;
        final double p2X = seaX + Math.cos(p2Angle) * p2Distance;
        final double p2Z = seaZ + Math.sin(p2Angle) * p2Distance;
        final double p3X = seaX + Math.cos(p3Angle) * p3Distance;
        final double p3Z = seaZ + Math.sin(p3Angle) * p3Distance;

        final double p1 = peakStrength(x, z, p1X, p1Z, 132.0D);
        final double p2 = peakStrength(x, z, p2X, p2Z, 105.0D);
        final double p3 = peakStrength(x, z, p3X, p3Z, 94.0D);

        // Three overlapping radial mountains, with the main peak dominant.
        final double strength = Math.max(p1, Math.max(p2 * 0.88D, p3 * 0.76D));
        // Multiplier in 0.68..1.0, so breakup never raises strength, only dents it.
        final double breakup = 0.84D + noise(x, z, 57.0D, seed ^ 0x4d4f554e5442524bL) * 0.16D;
        return clamp(strength * breakup, 0.0D, 1.0D);
    }

    /**
     * smoothstep of the linear falloff: 1 at the peak, 0 at radius or beyond; at half the radius,
     * e.g. d = 66 with radius 132, it gives 0.5.
     */
    private static double peakStrength(double x, double z, double peakX, double peakZ, double radius) {
        final double dx = x - peakX;
        final double dz = z - peakZ;
        final double d = Math.sqrt(dx * dx + dz * dz);
        return smooth(clamp(1.0D - d / radius, 0.0D, 1.0D));
    }

    /**
     * Cliffs occur only in the outer 12% of the radius and where a separate noise is above 0.53.
     */
    private static boolean isCliff(int x, int z, double edge, long seed) {
        if(edge >= 0.12D)
            return false;
        return noise(x, z, 72.0D, seed ^ 0x434c494646L) > 0.53D;
    }

    private static double distance(int x, int z, int seaX, int seaZ) {
        final double dx = x - seaX;
        final double dz = z - seaZ;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * 2D value noise: corner values hashed on a lattice with spacing scale, mapped into [-1, 1)
     * and blended with smoothstep weights, so the result is in [-1, 1) and continuous across chunk
     * borders.
     */
    private static double noise(double x, double z, double scale, long seed) {
        final double px = x / scale;
        final double pz = z / scale;
        // Math.floor keeps negative coordinates in the correct cell; -0.5 maps to cell -1, not 0.
        final int x0 = (int) Math.floor(px);
        final int z0 = (int) Math.floor(pz);
        final int x1 = x0 + 1;
        final int z1 = z0 + 1;
        final double tx = smooth(px - x0);
        final double tz = smooth(pz - z0);
        final double a = randomUnit(x0, z0, seed) * 2.0D - 1.0D;
        final double b = randomUnit(x1, z0, seed) * 2.0D - 1.0D;
        final double c = randomUnit(x0, z1, seed) * 2.0D - 1.0D;
        final double d = randomUnit(x1, z1, seed) * 2.0D - 1.0D;
        return lerp(lerp(a, b, tx), lerp(c, d, tx), tz);
    }


    /**
     * The 3D form of noise: eight hashed corners blended along x, then y, then z.
     */
    private static double noise3D(double x, double y, double z, double scale, long seed) {
        final double px = x / scale;
        final double py = y / scale;
        final double pz = z / scale;
        final int x0 = (int) Math.floor(px);
        final int y0 = (int) Math.floor(py);
        final int z0 = (int) Math.floor(pz);
        final int x1 = x0 + 1;
        final int y1 = y0 + 1;
        final int z1 = z0 + 1;
        final double tx = smooth(px - x0);
        final double ty = smooth(py - y0);
        final double tz = smooth(pz - z0);

        final double c000 = randomUnit3D(x0, y0, z0, seed) * 2.0D - 1.0D;
        final double c100 = randomUnit3D(x1, y0, z0, seed) * 2.0D - 1.0D;
        final double c010 = randomUnit3D(x0, y1, z0, seed) * 2.0D - 1.0D;
        final double c110 = randomUnit3D(x1, y1, z0, seed) * 2.0D - 1.0D;
        final double c001 = randomUnit3D(x0, y0, z1, seed) * 2.0D - 1.0D;
        final double c101 = randomUnit3D(x1, y0, z1, seed) * 2.0D - 1.0D;
        final double c011 = randomUnit3D(x0, y1, z1, seed) * 2.0D - 1.0D;
        final double c111 = randomUnit3D(x1, y1, z1, seed) * 2.0D - 1.0D;

        final double x00 = lerp(c000, c100, tx);
        final double x10 = lerp(c010, c110, tx);
        final double x01 = lerp(c001, c101, tx);
        final double x11 = lerp(c011, c111, tx);
        final double yA = lerp(x00, x10, ty);
        final double yB = lerp(x01, x11, ty);
        return lerp(yA, yB, tz);
    }

    /**
     * Mixes the seed with the coordinates through multiplies and xor-shifts, then keeps the top 53
     * bits and divides by 2^53, giving a double in [0, 1) that is the same for the same inputs.
     */
    private static double randomUnit(int x, int z, long seed) {
        long value = seed;
        value ^= x * 7146057691288625177L;
        value ^= z * -7046029254386353131L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        value ^= value >>> 31;
        return (value >>> 11) * (1.0D / 9007199254740992.0D);
    }

    /**
     * Same mixing as randomUnit with an extra y term, used for the 3D lattice corners.
     */
    private static double randomUnit3D(int x, int y, int z, long seed) {
        long value = seed;
        value ^= x * 7146057691288625177L;
        value ^= y * -8857037895871157661L;
        value ^= z * -7046029254386353131L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        value ^= value >>> 31;
        return (value >>> 11) * (1.0D / 9007199254740992.0D);
    }

    /**
     * smoothstep 3v² − 2v³: 0 → 0, 0.5 → 0.5, 1 → 1, with zero slope at both ends.
     */
    private static double smooth(double value) {
        return value * value * (3.0D - 2.0D * value);
    }

    private static double lerp(double a, double b, double value) {
        return a + (b - a) * value;
    }

    /**
     * If min is greater than max, the result is min.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Folds the route id's two 64-bit halves into one long, rotating the low half 29 bits before
     * the xor; it both seeds the noise and is compared in the Marker check.
     */
    private static long routeSignature(RoadPoneglyphWorldData data) {
        return data.getRouteId().getMostSignificantBits()
                ^ Long.rotateLeft(data.getRouteId().getLeastSignificantBits(), 29);
    }

    /**
     * Immutable version and route pair held per chunk key in MARKERS.
     */
    private static class Marker {
        private final int version;
        private final long route;

        private Marker(int version, long route) {
            this.version = version;
            this.route = route;
        }
    }


    /**
     * Builds piles around a center, scatters small clusters, and places the chest last so
     * topSolidY finds the piles beneath it and clearBox opens space above the pedestal.
     */
    private static void decorateTreasureRoom(IChunk chunk, int centerX, int floorY, int centerZ, long seed) {
        // Wide, irregular mound-shaped piles.
        placeTreasurePile(chunk, centerX - 23, floorY, centerZ - 15, 11, 7, seed ^ 0x11a1L,
                new BlockState[] { Blocks.field_150340_R.func_176223_P() });
        placeTreasurePile(chunk, centerX + 22, floorY, centerZ - 13, 9, 6, seed ^ 0x11a2L,
                new BlockState[] { Blocks.field_150484_ah.func_176223_P() });
        // Three copies of one state and one of another weight that pile about 3:1.
        placeTreasurePile(chunk, centerX - 18, floorY, centerZ + 19, 8, 5, seed ^ 0x11a3L,
                new BlockState[] { Blocks.field_235397_ng_.func_176223_P(), Blocks.field_235397_ng_.func_176223_P(),
                        Blocks.field_235397_ng_.func_176223_P(), Blocks.field_235398_nh_.func_176223_P() });
        placeTreasurePile(chunk, centerX + 20, floorY, centerZ + 17, 8, 6, seed ^ 0x11a4L,
                new BlockState[] { Blocks.field_150475_bE.func_176223_P() });
        placeTreasurePile(chunk, centerX - 2, floorY, centerZ - 24, 7, 5, seed ^ 0x11a5L,
                new BlockState[] { Blocks.field_150339_S.func_176223_P() });
        placeMixedJewelPile(chunk, centerX, floorY, centerZ, 13, 9, seed ^ 0x11a6L);

        scatterTreasure(chunk, centerX, floorY, centerZ, 34, seed ^ 0x11a7L);

        // The One Piece chest on its pedestal at the center.
        placeOnePieceChest(chunk, centerX, floorY, centerZ);
    }

    /**
     * Builds a noisy mound of blocks around a center, clipped to the current chunk. Heights depend
     * only on world coordinates and the seed, so a pile crossing chunk borders is built piece by
     * piece to the same shape.
     */
    private static void placeTreasurePile(IChunk chunk, int cx, int floorY, int cz,
                                          int radius, int maxHeight, long seed,
                                          BlockState[] palette) {
        // Loops 2 blocks past the radius; the circle test below trims the square.
        for(int x = cx - radius - 2; x <= cx + radius + 2; x++) {
            for(int z = cz - radius - 2; z <= cz + radius + 2; z++) {
                if(!isInsideChunk(chunk, x, z))
                    continue;
                final double dx = x - cx;
                final double dz = z - cz;
                final double dist = Math.sqrt(dx * dx + dz * dz);
                if(dist > radius + 0.35D)
                    continue;
                // Each column starts on the surface found near floorY, so piles follow uneven
                // floors.
                final int baseY = findTreasureSurfaceY(chunk, x, z, floorY);
                final double shape = radius + noise(x, z, 9.0D, seed ^ 0x441L) * 1.35D;
                final double edge = clamp(1.0D - dist / Math.max(1.0D, shape), 0.0D, 1.0D);
                final double bump = noise(x, z, 4.5D, seed ^ 0x442L) * 0.9D;
                // At the center edge is 1: with maxHeight 7, bump 0 and a random value of 0.5,
                // height = 1 + 7 + 0 + 1 = 9; at the rim it falls to about 1 to 3.
                int height = (int) Math.round(1.0D + Math.pow(edge, 1.7D) * maxHeight + bump + randomUnit(x, z, seed ^ 0x443L) * 2.0D);
                height = Math.max(1, height);
                // setIfInChunk writes without the protected-position and block-entity checks used
                // by the terrain writers.
                for(int y = baseY; y < baseY + height; y++) {
                    setIfInChunk(chunk, x, y, z, choosePalette(palette, x, y, z, seed));
                }
            }
        }
    }

    /**
     * Same pile builder as placeTreasurePile with an eight-entry palette, so states listed twice
     * come up twice as often.
     */
    private static void placeMixedJewelPile(IChunk chunk, int cx, int floorY, int cz,
                                            int radius, int maxHeight, long seed) {
        final BlockState[] palette = new BlockState[] {
                Blocks.field_150484_ah.func_176223_P(),
                Blocks.field_150475_bE.func_176223_P(),
                Blocks.field_150368_y.func_176223_P(),
                Blocks.field_150451_bX.func_176223_P(),
                Blocks.field_150340_R.func_176223_P(),
                Blocks.field_150340_R.func_176223_P(),
                Blocks.field_150475_bE.func_176223_P(),
                Blocks.field_150484_ah.func_176223_P()
        };
        placeTreasurePile(chunk, cx, floorY, cz, radius, maxHeight, seed, palette);
    }

    /**
     * Scatters small clusters inside a circle of the given radius around the center.
     */
    private static void scatterTreasure(IChunk chunk, int centerX, int floorY, int centerZ,
                                        int radius, long seed) {
        final BlockState[] palette = new BlockState[] {
                Blocks.field_150340_R.func_176223_P(),
                Blocks.field_150484_ah.func_176223_P(),
                Blocks.field_150475_bE.func_176223_P(),
                Blocks.field_150368_y.func_176223_P(),
                Blocks.field_150451_bX.func_176223_P()
        };

        // Candidate points depend only on i and the seed, so every chunk tests the same 110 points
        // and keeps those inside it.
        for(int i = 0; i < 110; i++) {
            final int x = centerX + (int) Math.round((randomUnit(i, 17, seed ^ 0x551L) * 2.0D - 1.0D) * radius);
            final int z = centerZ + (int) Math.round((randomUnit(i, 29, seed ^ 0x552L) * 2.0D - 1.0D) * radius);
            if(!isInsideChunk(chunk, x, z))
                continue;
            final double dx = x - centerX;
            final double dz = z - centerZ;
            if(Math.sqrt(dx * dx + dz * dz) > radius)
                continue;
            final int baseY = findTreasureSurfaceY(chunk, x, z, floorY);
            // Clusters have radius 1 or 2 and height 1 or 2; h shrinks by the whole-block distance
            // from the cluster center, with a minimum of 1.
            final int clusterRadius = 1 + (int) (randomUnit(x, z, seed ^ 0x553L) * 2.0D);
            final int clusterHeight = 1 + (int) (randomUnit(x, z, seed ^ 0x554L) * 2.0D);
            for(int ox = -clusterRadius; ox <= clusterRadius; ox++) {
                for(int oz = -clusterRadius; oz <= clusterRadius; oz++) {
                    final int px = x + ox;
                    final int pz = z + oz;
                    if(!isInsideChunk(chunk, px, pz))
                        continue;
                    final double dist = Math.sqrt(ox * ox + oz * oz);
                    if(dist > clusterRadius + 0.15D)
                        continue;
                    final int py = findTreasureSurfaceY(chunk, px, pz, baseY);
                    final int h = Math.max(1, clusterHeight - (int) Math.floor(dist));
                    for(int y = py; y < py + h; y++) {
                        setIfInChunk(chunk, px, y, pz, choosePalette(palette, px, y, pz, seed ^ 0x555L));
                    }
                }
            }
        }
    }

    /**
     * Finds the top solid block near floorY, then lays a stepped pedestal with the chest on it.
     * Nothing is placed if no solid block is found or the center column is outside the chunk.
     */
    private static void placeOnePieceChest(IChunk chunk, int centerX, int floorY, int centerZ) {
        int topY = topSolidY(chunk, centerX, centerZ, floorY - 2, floorY + 24);
        if(topY < 0)
            return;
        // The first layer is 5×5 without its four corners (21 blocks); the next layer is a
        // five-block plus shape.
        final int pedestalBase = topY + 1;
        // Gold pedestal layer with its corners left out.
        for(int ox = -2; ox <= 2; ox++) {
            for(int oz = -2; oz <= 2; oz++) {
                if(Math.abs(ox) == 2 && Math.abs(oz) == 2)
                    continue;
                setIfInChunk(chunk, centerX + ox, pedestalBase, centerZ + oz, Blocks.field_150340_R.func_176223_P());
            }
        }
        for(int ox = -1; ox <= 1; ox++) {
            for(int oz = -1; oz <= 1; oz++) {
                if(Math.abs(ox) + Math.abs(oz) <= 1)
                    setIfInChunk(chunk, centerX + ox, pedestalBase + 1, centerZ + oz, Blocks.field_150484_ah.func_176223_P());
            }
        }
        // Clears a 3×3×3 space above the pedestal before the chest is set, so the clear does not
        // remove the chest.
        clearBox(chunk, centerX - 1, pedestalBase + 2, centerZ - 1, centerX + 1, pedestalBase + 4, centerZ + 1);
        setIfInChunk(chunk, centerX, pedestalBase + 2, centerZ, getOnePieceChestState());
    }

    private static BlockState getOnePieceChestState() {
        return JourneyBlocks.ONE_PIECE_CHEST.get().func_176223_P();
    }

    /**
     * Index from a hash of the block position, clamped into the palette bounds.
     */
    private static BlockState choosePalette(BlockState[] palette, int x, int y, int z, long seed) {
        int idx = (int) (randomUnit(x * 31 + y * 17, z * 29 - y * 13, seed) * palette.length);
        if(idx < 0)
            idx = 0;
        if(idx >= palette.length)
            idx = palette.length - 1;
        return palette[idx];
    }

    /**
     * Scans down from fallbackY + 14 to fallbackY - 14 (bounded to 3..250) and returns the y above
     * the first block that is neither func_196958_f nor liquid per func_76224_d and has a
     * func_196958_f block above it. For example, fallbackY 40 scans 54 down to 26.
     */
    private static int findTreasureSurfaceY(IChunk chunk, int x, int z, int fallbackY) {
        if(!isInsideChunk(chunk, x, z))
            return fallbackY;
        final int minY = Math.max(3, fallbackY - 14);
        final int maxY = Math.min(250, fallbackY + 14);
        for(int y = maxY; y >= minY; y--) {
            final BlockPos pos = new BlockPos(x, y, z);
            final BlockState state = chunk.func_180495_p(pos);
            final BlockState above = chunk.func_180495_p(pos.func_177984_a());
            if(!state.func_196958_f() && !state.func_185904_a().func_76224_d() && above.func_196958_f())
                return y + 1;
        }
        return fallbackY;
    }

    /**
     * Like findTreasureSurfaceY, but returns the block's own y and -1 when nothing qualifies or
     * the column is outside the chunk.
     */
    private static int topSolidY(IChunk chunk, int x, int z, int minY, int maxY) {
        if(!isInsideChunk(chunk, x, z))
            return -1;
        for(int y = Math.min(250, maxY); y >= Math.max(1, minY); y--) {
            final BlockState state = chunk.func_180495_p(new BlockPos(x, y, z));
            if(!state.func_196958_f() && !state.func_185904_a().func_76224_d())
                return y;
        }
        return -1;
    }

    /**
     * All bounds inclusive; positions outside the chunk or 0..255 are skipped by setIfInChunk.
     */
    private static void clearBox(IChunk chunk, int minX, int minY, int minZ,
                                 int maxX, int maxY, int maxZ) {
        for(int x = minX; x <= maxX; x++) {
            for(int y = minY; y <= maxY; y++) {
                for(int z = minZ; z <= maxZ; z++) {
                    setIfInChunk(chunk, x, y, z, Blocks.field_150350_a.func_176223_P());
                }
            }
        }
    }

    /**
     * Inclusive on both ends, matching the 16 columns the generation loops cover.
     */
    private static boolean isInsideChunk(IChunk chunk, int x, int z) {
        final ChunkPos pos = chunk.func_76632_l();
        return x >= pos.func_180334_c() && x <= pos.func_180332_e()
                && z >= pos.func_180333_d() && z <= pos.func_180330_f();
    }

    /**
     * Writes only inside this chunk and 0..255; unlike setBlockSafe it does not check protected
     * positions or block entities.
     */
    private static void setIfInChunk(IChunk chunk, int x, int y, int z, BlockState state) {
        if(y < 0 || y > 255 || !isInsideChunk(chunk, x, z))
            return;
        chunk.func_177436_a(new BlockPos(x, y, z), state, false);
    }

}
