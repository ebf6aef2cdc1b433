/*
 * Builds each Road Poneglyph when the chunk holding its stored target loads in the server
 * overworld. onChunkLoad matches the loaded chunk against every unplaced id, generateRoadPoneglyph
 * dispatches on the placement type to a builder that picks a center from the chunk's heightmaps,
 * and the center is recorded with setRoadCenter so later loads skip it. Builders either stack a
 * stone foundation under a 3x3x3 Poneglyph cube or carve a room, water-filled for the underwater
 * case, and set the cube inside it. All block writes go through setBlock, which keeps changes
 * within the loaded chunk.
 */
package net.bridaren.world;

import net.bridaren.init.JourneyBlocks;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Terrain-based overworld placement for the Road Poneglyph route.
 *
 * When an overworld target chunk loads, the Poneglyph volume is written
 * directly into that chunk.
 */
@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RoadPoneglyphWorldGenerator {

    private static final Logger LOGGER = LogManager.getLogger("JourneyNoMi/RoadPoneglyphGenerator");

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Client-side loads are ignored because the route data lives in server saved data.
        if (!(event.getWorld() instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) event.getWorld();

        // Only the overworld dimension key passes; other dimensions are skipped.
        if (!World.field_234918_g_.equals(world.func_234923_W_())) {
            return;
        }

        // The first call may run initialize, so the route can be chosen on the first overworld
        // chunk load.
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);
        IChunk chunk = event.getChunk();
        ChunkPos loaded = chunk.func_76632_l();

        for (int id = 0; id < 4; id++) {
            if (data.isRoadPlaced(id)) {
                continue;
            }

            // Converts the block target to a chunk coordinate, flooring negatives: -8 becomes -1.
            int targetChunkX = data.getTargetX(id) >> 4;
            int targetChunkZ = data.getTargetZ(id) >> 4;

            if (loaded.field_77276_a != targetChunkX || loaded.field_77275_b != targetChunkZ) {
                continue;
            }

            LOGGER.info(
                "Generating Road Poneglyph {} in chunk {},{} Type={}",
                id + 1,
                loaded.field_77276_a,
                loaded.field_77275_b,
                data.getPlacement(id)
            );

            BlockPos center = generateRoadPoneglyph(chunk, data, id);

            if (center != null) {
                // Recording the center marks this id placed, so the same chunk loading again does
                // not rebuild it.
                data.setRoadCenter(id, center);

                chunk.func_217305_b(false);
                chunk.func_177427_f(true);

                LOGGER.info(
                    "Road Poneglyph {} generated at X={} Y={} Z={} Type={}",
                    id + 1,
                    center.func_177958_n(),
                    center.func_177956_o(),
                    center.func_177952_p(),
                    data.getPlacement(id)
                );
            }
        }
    }

    private static BlockPos generateRoadPoneglyph(IChunk chunk, RoadPoneglyphWorldData data, int id) {
        // Snaps to the chunk center again; initialize already stores centered values, so 40 stays
        // 40.
        int x = (data.getTargetX(id) >> 4) * 16 + 8;
        int z = (data.getTargetZ(id) >> 4) * 16 + 8;

        RoadPoneglyphWorldData.PlacementType placement = data.getPlacement(id);

        switch (placement) {
            case SURFACE:
                return generateSurface(chunk, x, z);
            case MOUNTAIN:
                return generateMountain(chunk, x, z);
            case UNDERGROUND:
                return generateUnderground(chunk, x, z);
            case DEEP_CAVE:
                return generateDeepCave(chunk, x, z);
            case OCEAN_FLOOR:
                return generateOceanFloor(chunk, x, z);
            case UNDERWATER_CAVE:
                return generateUnderwaterCave(chunk, x, z);
            default:
                return generateSurface(chunk, x, z);
        }
    }

    private static BlockPos generateSurface(IChunk chunk, int x, int z) {
        // The center sits one above the heightmap value, so the cube fills baseY to baseY+2.
        int baseY = getHeight(chunk, Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);

        BlockPos center = new BlockPos(x, baseY + 1, z);

        buildFoundation(chunk, center);
        placePoneglyph(chunk, center);

        return center;
    }

    private static BlockPos generateMountain(IChunk chunk, int x, int z) {
        int bestX = x;
        int bestZ = z;
        // Starts from the target column; the strict comparison below keeps the first column found
        // at the highest height.
        int bestY = getHeight(
            chunk,
            Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
            x,
            z
        );

        /*
         * Sample the area within six blocks of the target and place the
         * Poneglyph on its highest point.
         */
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                // An offset of 6 around column 8 reaches columns 2..14, so every sample stays in
                // this chunk.
                int px = x + dx;
                int pz = z + dz;

                int y = getHeight(
                    chunk,
                    Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                    px,
                    pz
                );

                if (y > bestY) {
                    bestY = y;
                    bestX = px;
                    bestZ = pz;
                }
            }
        }

        BlockPos center = new BlockPos(bestX, bestY + 1, bestZ);

        buildFoundation(chunk, center);
        placePoneglyph(chunk, center);

        return center;
    }

    private static BlockPos generateUnderground(IChunk chunk, int x, int z) {
        int surface = getHeight(chunk, Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);

        // Puts the room 18 below the surface with a floor of 12: surface 70 gives 52, surface 25
        // gives 12.
        int centerY = Math.max(12, surface - 18);

        BlockPos center = new BlockPos(x, centerY, z);

        carveRoom(chunk, center, false);
        placePoneglyph(chunk, center);

        return center;
    }

    private static BlockPos generateDeepCave(IChunk chunk, int x, int z) {
        int surface = getHeight(chunk, Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);

        // Clamps to 8..24: surface 70 gives 38 then 24, surface 36 gives 4 then 8.
        int centerY = Math.max(8, Math.min(24, surface - 32));

        BlockPos center = new BlockPos(x, centerY, z);

        carveRoom(chunk, center, false);
        placePoneglyph(chunk, center);

        return center;
    }

    private static BlockPos generateOceanFloor(IChunk chunk, int x, int z) {
        OceanPoint point = findDeepestOceanPoint(chunk, x, z);

        // No foundation or room here; the cube's bottom layer lands at the floor height.
        BlockPos center = new BlockPos(point.x, point.floorY + 1, point.z);

        placePoneglyph(chunk, center);

        return center;
    }

    private static BlockPos generateUnderwaterCave(IChunk chunk, int x, int z) {
        OceanPoint point = findDeepestOceanPoint(chunk, x, z);

        // Floor 40 gives a center of 28; floor 15 would give 3 and is raised to 10.
        int centerY = Math.max(10, point.floorY - 12);

        BlockPos center = new BlockPos(point.x, centerY, point.z);

        /*
         * A flooded chamber below the ocean floor, reached through a water
         * shaft from the floor.
         */
        carveRoom(chunk, center, true);
        // Runs after carveRoom, so the shaft starts at the room's top layer.
        carveUnderwaterShaft(chunk, center, point.floorY);
        placePoneglyph(chunk, center);

        return center;
    }

    private static OceanPoint findDeepestOceanPoint(IChunk chunk, int x, int z) {
        int bestX = x;
        int bestZ = z;

        int bestFloor = getHeight(
            chunk,
            Heightmap.Type.OCEAN_FLOOR,
            x,
            z
        );

        int bestSurface = getHeight(
            chunk,
            Heightmap.Type.WORLD_SURFACE,
            x,
            z
        );

        // Depth is the water column height, WORLD_SURFACE minus OCEAN_FLOOR; the deepest column
        // wins, ties keeping the earlier one.
        int bestDepth = bestSurface - bestFloor;

        // A 7x7 window around column 8, columns 5..11, all inside the chunk.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int px = x + dx;
                int pz = z + dz;

                int floor = getHeight(
                    chunk,
                    Heightmap.Type.OCEAN_FLOOR,
                    px,
                    pz
                );

                int surface = getHeight(
                    chunk,
                    Heightmap.Type.WORLD_SURFACE,
                    px,
                    pz
                );

                int depth = surface - floor;

                if (depth > bestDepth) {
                    bestDepth = depth;
                    bestFloor = floor;
                    bestSurface = surface;
                    bestX = px;
                    bestZ = pz;
                }
            }
        }

        return new OceanPoint(bestX, bestZ, bestFloor, bestSurface);
    }

    private static void carveRoom(IChunk chunk, BlockPos center, boolean water) {
        // Water floods the room for the underwater case; otherwise the room gets the dry fill
        // block.
        BlockState state = water
            ? Blocks.field_150355_j.func_176223_P()
            : Blocks.field_201941_jj.func_176223_P();

        // A 9x9 footprint five layers tall, from one below the center to three above; the cube
        // placed afterwards overwrites its middle.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int dy = -1; dy <= 3; dy++) {
                    setBlock(chunk, center.func_177982_a(dx, dy, dz), state);
                }
            }
        }
    }

    private static void carveUnderwaterShaft(IChunk chunk, BlockPos center, int oceanFloorY) {
        // The room's top layer is center Y+3. With center 28 and floor 40, water fills a 3x3
        // column from Y 31 to 40; if that top is above the floor, nothing is carved.
        int start = center.func_177956_o() + 3;

        if (start > oceanFloorY) {
            return;
        }

        for (int y = start; y <= oceanFloorY; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    setBlock(
                        chunk,
                        new BlockPos(center.func_177958_n() + dx, y, center.func_177952_p() + dz),
                        Blocks.field_150355_j.func_176223_P()
                    );
                }
            }
        }
    }

    private static void buildFoundation(IChunk chunk, BlockPos center) {
        // The cube's lowest layer; stone is only stacked below it.
        int bottom = center.func_177956_o() - 1;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int x = center.func_177958_n() + dx;
                int z = center.func_177952_p() + dz;

                int surface = getHeight(
                    chunk,
                    Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                    x,
                    z
                );

                // Fills up to 8 layers under the cube: neighbour height 60 with bottom 64 fills
                // 60..63. A column more than 8 below fails the check at once and gets no stone,
                // and the center column at baseY gets none either.
                for (int y = surface; y < bottom && y >= bottom - 8; y++) {
                    setBlock(
                        chunk,
                        new BlockPos(x, y, z),
                        Blocks.field_150348_b.func_176223_P()
                    );
                }
            }
        }
    }

    private static void placePoneglyph(IChunk chunk, BlockPos center) {
        // Writes 27 Poneglyph blocks in a cube around the center.
        BlockState state = JourneyBlocks.ROAD_PONEGLYPH.get().func_176223_P();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    setBlock(chunk, center.func_177982_a(dx, dy, dz), state);
                }
            }
        }
    }

    private static int getHeight(IChunk chunk, Heightmap.Type type, int x, int z) {
        // Masking to 0..15 gives chunk-local coordinates, so -8 & 15 is 8.
        return chunk.func_201576_a(type, x & 15, z & 15);
    }

    private static void setBlock(IChunk chunk, BlockPos pos, BlockState state) {
        /*
         * Only write inside the chunk currently being loaded; positions
         * outside it are skipped and logged.
         */
        ChunkPos chunkPos = chunk.func_76632_l();

        // Compares the block's chunk coordinates with the loaded chunk's.
        if ((pos.func_177958_n() >> 4) == chunkPos.field_77276_a && (pos.func_177952_p() >> 4) == chunkPos.field_77275_b) {
            chunk.func_177436_a(pos, state, false);
        } else {
            LOGGER.warn(
                "Prevented Road Poneglyph generation from writing outside target chunk at X={} Y={} Z={}",
                pos.func_177958_n(),
                pos.func_177956_o(),
                pos.func_177952_p()
            );
        }
    }

    /**
     * Carries the chosen column plus its floor and surface heights from findDeepestOceanPoint to
     * the ocean builders.
     */
    private static class OceanPoint {
        private final int x;
        private final int z;
        private final int floorY;
        private final int surfaceY;

        private OceanPoint(int x, int z, int floorY, int surfaceY) {
            this.x = x;
            this.z = z;
            this.floorY = floorY;
            this.surfaceY = surfaceY;
        }
    }
}
