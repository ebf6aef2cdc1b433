/*
 * Holds the route state for four Road Poneglyphs and a Laugh Tale target, and stores it in the
 * overworld's saved data as NBT. get finds or creates the shared instance, builds the route on
 * first use and fills in spawn coordinates; initialize picks each target with a seeded random and
 * biome checks against the world's biome source. The generator reads the targets and placement
 * types, then records each built structure through setRoadCenter, which marks the data dirty so it
 * is saved. findRoadAt maps a block back to a placed Poneglyph. All four-slot arrays are indexed 0
 * to 3 by Poneglyph id.
 */
package net.bridaren.world;

import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Persistent route data for the four Road Poneglyphs and the Laugh Tale
 * target.
 *
 * Road Poneglyph target coordinates are aligned to the center of their
 * 16x16 chunk.
 */
public class RoadPoneglyphWorldData extends WorldSavedData {

    public static final String DATA_NAME = "journeynomi_road_route";

    private static final Logger LOGGER = LogManager.getLogger("JourneyNoMi/RoadPoneglyphs");

    /**
     * Comes from UUID.randomUUID rather than the seeded random, so two worlds with the same seed
     * share targets but not route id. It stays null until initialize or a saved tag sets it.
     */
    private UUID routeId;

    /**
     * False on a new instance; get keeps calling initialize until this is true.
     */
    private boolean initialized;

    private boolean spawnStored;

    private int spawnX;

    private int spawnZ;

    private int laughTaleX;

    private int laughTaleZ;

    /**
     * When set by initialize these are block coordinates at a chunk center, so each value mod 16
     * is 8.
     */
    private final int[] targetX = new int[4];

    private final int[] targetZ = new int[4];

    /**
     * The built center, which can differ from the target in X/Z (mountain and ocean builders shift
     * it) and always fixes Y. The values only mean something while roadPlaced is true for that id.
     */
    private final int[] roadX = new int[4];

    private final int[] roadY = new int[4];

    private final int[] roadZ = new int[4];

    private final boolean[] roadPlaced = new boolean[4];

    private final PlacementType[] placements = new PlacementType[4];

    public RoadPoneglyphWorldData() {
        super(DATA_NAME);
        // Defaulting every slot means the save method's name() call never meets a null placement,
        // even before initialize runs.
        for (int i = 0; i < placements.length; i++) {
            placements[i] = PlacementType.SURFACE;
        }
    }

    public static RoadPoneglyphWorldData get(ServerWorld world) {
        // All dimensions resolve to the overworld's storage, so they share one route; the given
        // world is used only if that lookup returns null.
        ServerWorld overworld = world.func_73046_m().func_71218_a(World.field_234918_g_);

        if (overworld == null) {
            overworld = world;
        }

        // The factory runs only when nothing is stored under DATA_NAME yet; otherwise the saved
        // tag is read into a fresh instance.
        RoadPoneglyphWorldData data = overworld.func_217481_x()
            .func_215752_a(RoadPoneglyphWorldData::new, DATA_NAME);

        if (!data.initialized) {
            data.initialize(overworld);
        }

        /*
         * Fill in spawn coordinates for saved data that does not contain them.
         */
        if (!data.spawnStored) {
            BlockPos spawn = overworld.func_241135_u_();

            data.spawnX = spawn.func_177958_n();
            data.spawnZ = spawn.func_177952_p();
            data.spawnStored = true;
            data.func_76185_a();
        }

        return data;
    }

    private void initialize(ServerWorld world) {
        // Seeding from the world seed makes targets, placement types and Laugh Tale repeat for the
        // same seed and biome source.
        Random random = new Random(world.func_72905_C() ^ 0x4A4F55524E45594CL);

        BiomeProvider biomeProvider = world.func_72863_F()
            .func_201711_g()
            .func_202090_b();

        routeId = UUID.randomUUID();

        BlockPos spawn = world.func_241135_u_();

        spawnX = spawn.func_177958_n();
        spawnZ = spawn.func_177952_p();
        spawnStored = true;

        double laughAngle = random.nextDouble() * Math.PI * 2.0D;
        // nextInt(400001) returns 0..400000, so Laugh Tale lies 250000 to 650000 blocks from spawn
        // before the int casts truncate toward zero.
        int laughDistance = 250000 + random.nextInt(400001);

        laughTaleX = spawnX + (int) (Math.cos(laughAngle) * laughDistance);
        laughTaleZ = spawnZ + (int) (Math.sin(laughAngle) * laughDistance);

        PlacementType[] types = PlacementType.values();

        for (int i = 0; i < 4; i++) {
            // Chosen uniformly by enum index, so reordering or adding PlacementType constants
            // changes the route picked for an existing seed.
            PlacementType requested = types[random.nextInt(types.length)];
            boolean found = false;

            for (int attempt = 0; attempt < 1024; attempt++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                // Sampled radius is 10000 to 150000 blocks.
                int distance = 10000 + random.nextInt(140001);

                int x = spawnX + (int) (Math.cos(angle) * distance);
                int z = spawnZ + (int) (Math.sin(angle) * distance);

                x = chunkCenter(x);
                z = chunkCenter(z);

                // Biome noise uses quarter-resolution coordinates, so block X 40 becomes 10; the Y
                // argument is also a quarter coordinate.
                Biome biome = biomeProvider.func_225526_b_(x >> 2, 16, z >> 2);

                if (!matchesPlacementBiome(requested, biome)) {
                    continue;
                }

                // 100000000 is 10000 squared. The sampled radius is already at least 10000, but
                // truncation and snapping to a chunk center can pull a point just inside, which
                // this rejects.
                if (distanceSquared(spawnX, spawnZ, x, z) < 100000000L) {
                    continue;
                }

                boolean separated = true;

                for (int j = 0; j < i; j++) {
                    // 144000000 is 12000 squared; only earlier ids are compared because later
                    // slots are not chosen yet.
                    if (distanceSquared(targetX[j], targetZ[j], x, z) < 144000000L) {
                        separated = false;
                        break;
                    }
                }

                if (!separated) {
                    continue;
                }

                targetX[i] = x;
                targetZ[i] = z;
                placements[i] = requested;
                found = true;
                break;
            }

            // Reached after 1024 rejected samples for the requested type.
            if (!found) {
                /*
                 * Fall back to an underground placement in any non-ocean
                 * biome.
                 */
                placements[i] = PlacementType.UNDERGROUND;

                // This loop only rejects ocean and does not check distance from spawn. If all 1024
                // samples also fail, the slot keeps its previous coordinates (0,0 on a new
                // instance) with placement UNDERGROUND.
                for (int attempt = 0; attempt < 1024; attempt++) {
                    double angle = random.nextDouble() * Math.PI * 2.0D;
                    int distance = 10000 + random.nextInt(140001);

                    int x = chunkCenter(spawnX + (int) (Math.cos(angle) * distance));
                    int z = chunkCenter(spawnZ + (int) (Math.sin(angle) * distance));

                    Biome biome = biomeProvider.func_225526_b_(x >> 2, 16, z >> 2);

                    if (biome.func_201856_r() == Biome.Category.OCEAN) {
                        continue;
                    }

                    boolean separated = true;

                    for (int j = 0; j < i; j++) {
                        if (distanceSquared(targetX[j], targetZ[j], x, z) < 144000000L) {
                            separated = false;
                            break;
                        }
                    }

                    if (!separated) {
                        continue;
                    }

                    targetX[i] = x;
                    targetZ[i] = z;
                    break;
                }
            }
        }

        initialized = true;
        // Marks the data dirty so the route is written out.
        func_76185_a();

        LOGGER.info("Journey no Mi Road Poneglyph route initialized");
        LOGGER.info("Route ID: {}", routeId);
        LOGGER.info("World Spawn: X={} Z={}", spawnX, spawnZ);

        for (int i = 0; i < 4; i++) {
            LOGGER.info(
                "Road Poneglyph {} target: X={} Z={} Type={}",
                i + 1,
                targetX[i],
                targetZ[i],
                placements[i]
            );
        }

        LOGGER.info(
            "Laugh Tale route target: X={} Z={}",
            laughTaleX,
            laughTaleZ
        );
    }

    /**
     * Ocean-floor and underwater-cave need an OCEAN category, MOUNTAIN needs EXTREME_HILLS, and
     * every other type accepts anything except OCEAN and RIVER.
     */
    private static boolean matchesPlacementBiome(PlacementType type, Biome biome) {
        Biome.Category category = biome.func_201856_r();

        switch (type) {
            case OCEAN_FLOOR:
            case UNDERWATER_CAVE:
                return category == Biome.Category.OCEAN;
            case MOUNTAIN:
                return category == Biome.Category.EXTREME_HILLS;
            default:
                return category != Biome.Category.OCEAN && category != Biome.Category.RIVER;
        }
    }

    private static int chunkCenter(int block) {
        // The arithmetic shift floors negatives: 37 gives 2*16+8 = 40, and -5 gives -1*16+8 = -8.
        return ((block >> 4) * 16) + 8;
    }

    private static long distanceSquared(int x1, int z1, int x2, int z2) {
        // Differences are widened to long before squaring, so a 150000-block gap squares to
        // 22500000000 without overflowing.
        long dx = x2 - x1;
        long dz = z2 - z1;
        return dx * dx + dz * dz;
    }

    public UUID getRouteId() {
        return routeId;
    }

    public int getSpawnX() {
        return spawnX;
    }

    public int getSpawnZ() {
        return spawnZ;
    }

    public int getLaughTaleX() {
        return laughTaleX;
    }

    public int getLaughTaleZ() {
        return laughTaleZ;
    }

    /**
     * id must be 0..3 here and in the accessors below, or the array access throws.
     */
    public int getTargetX(int id) {
        return targetX[id];
    }

    public int getTargetZ(int id) {
        return targetZ[id];
    }

    public PlacementType getPlacement(int id) {
        return placements[id];
    }

    public boolean isRoadPlaced(int id) {
        return roadPlaced[id];
    }

    public BlockPos getRoadCenter(int id) {
        // Null marks a Poneglyph whose chunk has not yet been built.
        if (!roadPlaced[id]) {
            return null;
        }

        return new BlockPos(roadX[id], roadY[id], roadZ[id]);
    }

    /**
     * Setting the flag stops the generator from building this id again and lets findRoadAt match
     * it.
     */
    public void setRoadCenter(int id, BlockPos pos) {
        roadX[id] = pos.func_177958_n();
        roadY[id] = pos.func_177956_o();
        roadZ[id] = pos.func_177952_p();
        roadPlaced[id] = true;

        func_76185_a();
    }

    public int findRoadAt(BlockPos pos) {
        for (int i = 0; i < 4; i++) {
            if (!roadPlaced[i]) {
                continue;
            }

            // A tolerance of 1 on each axis covers the 3x3x3 cube built around the center; the
            // lowest matching id wins, and -1 means no match.
            if (Math.abs(pos.func_177958_n() - roadX[i]) <= 1
                && Math.abs(pos.func_177956_o() - roadY[i]) <= 1
                && Math.abs(pos.func_177952_p() - roadZ[i]) <= 1) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Absent keys read as false or 0, so a tag without "Initialized" makes get run initialize
        // again.
        initialized = nbt.func_74767_n("Initialized");

        if (nbt.func_186855_b("RouteId")) {
            routeId = nbt.func_186857_a("RouteId");
        }

        // Spawn counts as stored only when both keys exist; otherwise get recomputes it from the
        // world.
        spawnStored = nbt.func_74764_b("SpawnX") && nbt.func_74764_b("SpawnZ");
        spawnX = nbt.func_74762_e("SpawnX");
        spawnZ = nbt.func_74762_e("SpawnZ");

        laughTaleX = nbt.func_74762_e("LaughTaleX");
        laughTaleZ = nbt.func_74762_e("LaughTaleZ");

        for (int i = 0; i < 4; i++) {
            targetX[i] = nbt.func_74762_e("TargetX" + i);
            targetZ[i] = nbt.func_74762_e("TargetZ" + i);

            roadX[i] = nbt.func_74762_e("RoadX" + i);
            roadY[i] = nbt.func_74762_e("RoadY" + i);
            roadZ[i] = nbt.func_74762_e("RoadZ" + i);

            roadPlaced[i] = nbt.func_74767_n("RoadPlaced" + i);

            String type = nbt.func_74779_i("Placement" + i);

            // An unknown or absent placement name falls back to SURFACE rather than failing the
            // load.
            try {
                placements[i] = PlacementType.valueOf(type);
            } catch (Exception e) {
                placements[i] = PlacementType.SURFACE;
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        nbt.func_74757_a("Initialized", initialized);

        if (routeId != null) {
            nbt.func_186854_a("RouteId", routeId);
        }

        nbt.func_74768_a("SpawnX", spawnX);
        nbt.func_74768_a("SpawnZ", spawnZ);

        nbt.func_74768_a("LaughTaleX", laughTaleX);
        nbt.func_74768_a("LaughTaleZ", laughTaleZ);

        for (int i = 0; i < 4; i++) {
            nbt.func_74768_a("TargetX" + i, targetX[i]);
            nbt.func_74768_a("TargetZ" + i, targetZ[i]);

            nbt.func_74768_a("RoadX" + i, roadX[i]);
            nbt.func_74768_a("RoadY" + i, roadY[i]);
            nbt.func_74768_a("RoadZ" + i, roadZ[i]);

            nbt.func_74757_a("RoadPlaced" + i, roadPlaced[i]);
            // Stored by constant name, so renaming a PlacementType constant sends old saves to the
            // SURFACE fallback on read.
            nbt.func_74778_a("Placement" + i, placements[i].name());
        }

        return nbt;
    }

    public enum PlacementType {
        SURFACE,
        UNDERGROUND,
        OCEAN_FLOOR,
        UNDERWATER_CAVE,
        MOUNTAIN,
        DEEP_CAVE
    }
}
