/*
 * Checks that loading each of the four road targets' chunks builds one 3×3×3 cube of road
 * poneglyph blocks, placed as its placement type requires. A later server on the same save must
 * reuse the recorded centres without building a second cube. generateAndCheck finds where each
 * cube should be by comparing it with a plain chunk from the same generator, taken before the
 * load. assertFoundation checks the stone under cubes built at the surface, and assertRoom checks
 * the space around buried ones. Two seeds are needed because neither covers all six types on its
 * own.
 */
package net.bridaren.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyBlocks;
import net.bridaren.world.RoadPoneglyphWorldData.PlacementType;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.Test;

class RoadGenerationTest {

    private static Block block(ServerWorld world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c();
    }

    private static boolean solid(ServerWorld world, BlockPos pos) {
        return world.func_180495_p(pos).func_185904_a().func_76230_c();
    }

    /**
     * Scans the full 16×16×256 volume, so a stray cube anywhere in the chunk is counted, not only
     * one near the centre.
     */
    private static int poneglyphsInChunk(ServerWorld world, int cx, int cz) {
        int count = 0;
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 256; y++)
                    if (block(world, new BlockPos(cx * 16 + x, y, cz * 16 + z)) == JourneyBlocks.ROAD_PONEGLYPH.get()) count++;
        return count;
    }

    /** Loads each road's chunk and checks the cube its type asks for; returns the types seen. */
    private static Set<PlacementType> generateAndCheck(ServerWorld world) {
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);
        Set<PlacementType> seen = EnumSet.noneOf(PlacementType.class);
        for (int id = 0; id < 4; id++) {
            // Shifting by 4 turns block coordinates into chunk coordinates, flooring negatives: -1
            // >> 4 is -1.
            int tx = data.getTargetX(id), tz = data.getTargetZ(id), cx = tx >> 4, cz = tz >> 4;
            PlacementType type = data.getPlacement(id);
            seen.add(type);
            // No centre is recorded until the target chunk loads.
            assertEquals(null, data.getRoadCenter(id));
            // The terrain as the chunk had it before the load event, made by the same generator.
            Chunk before = TestHost.plainChunk(world, cx, cz);
            // Loading the chunk triggers the build, which records the centre.
            world.func_212866_a_(cx, cz);
            BlockPos c = data.getRoadCenter(id);
            assertNotNull(c, "road " + id);
            String where = type + " at " + c;
            // 27 is 3×3×3: the chunk must hold the one cube and nothing else.
            assertEquals(27, poneglyphsInChunk(world, cx, cz), where);
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++)
                        assertEquals(JourneyBlocks.ROAD_PONEGLYPH.get(), block(world, c.func_177982_a(dx, dy, dz)), where);
            int x = c.func_177958_n(), y = c.func_177956_o(), z = c.func_177952_p();
            // ground is the old surface height at the target, the baseline for each type's
            // expected height.
            int ground = before.func_201576_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            int bestX = tx, bestZ = tz, best = ground, deepest = Integer.MIN_VALUE, floor = 0;
            // Scans the 13×13 square around the target. For MOUNTAIN, only a strictly higher
            // column replaces the best, so ties keep the target or the earlier column. Within the
            // inner 7×7 square, the column with the greatest depth between surface and seabed sets
            // floor.
            for (int px = tx - 6; px <= tx + 6; px++)
                for (int pz = tz - 6; pz <= tz + 6; pz++) {
                    int h = before.func_201576_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, px, pz);
                    if (type == PlacementType.MOUNTAIN && h > best) {
                        best = h;
                        bestX = px;
                        bestZ = pz;
                    }
                    int bed = before.func_201576_a(Heightmap.Type.OCEAN_FLOOR, px, pz);
                    int depth = before.func_201576_a(Heightmap.Type.WORLD_SURFACE, px, pz) - bed;
                    if (Math.abs(px - tx) <= 3 && Math.abs(pz - tz) <= 3 && depth > deepest) {
                        deepest = depth;
                        floor = bed;
                    }
                }
            switch (type) {
                case MOUNTAIN:
                    // On the highest ground within 6 blocks of the target.
                    assertEquals(best + 1, y, where);
                    // The column under the cube had that same height, so x and z point at a
                    // highest column.
                    assertEquals(best, before.func_201576_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z), where);
                    assertTrue(Math.abs(x - tx) <= 6 && Math.abs(z - tz) <= 6, where);
                    assertFoundation(world, before, c, where);
                    break;
                case SURFACE:
                    // SURFACE sits directly on the ground at the target itself.
                    assertEquals(new BlockPos(tx, ground + 1, tz), c);
                    assertFoundation(world, before, c, where);
                    break;
                case UNDERGROUND:
                    // UNDERGROUND is 18 below the ground but not below 12: ground 64 gives 46, and
                    // ground 25 gives 12.
                    assertEquals(new BlockPos(tx, Math.max(12, ground - 18), tz), c);
                    assertRoom(world, c, Blocks.field_201941_jj, where);
                    break;
                case DEEP_CAVE:
                    // DEEP_CAVE is 32 below the ground, held between 8 and 24: ground 64 gives 24,
                    // ground 50 gives 18, and ground 30 gives 8.
                    assertEquals(new BlockPos(tx, Math.max(8, Math.min(24, ground - 32)), tz), c);
                    assertRoom(world, c, Blocks.field_201941_jj, where);
                    break;
                case OCEAN_FLOOR:
                    // On the deepest floor within 3 blocks, under water.
                    assertEquals(floor + 1, y, where);
                    assertEquals(floor, before.func_201576_a(Heightmap.Type.OCEAN_FLOOR, x, z), where);
                    // The block two above the centre lies just over the cube's top layer.
                    assertEquals(Blocks.field_150355_j, block(world, c.func_177982_a(0, 2, 0)), where);
                    break;
                case UNDERWATER_CAVE:
                    // UNDERWATER_CAVE is 12 below the deepest floor but not below 10: floor 40
                    // gives 28.
                    assertEquals(Math.max(10, floor - 12), y, where);
                    assertEquals(floor, before.func_201576_a(Heightmap.Type.OCEAN_FLOOR, x, z), where);
                    assertRoom(world, c, Blocks.field_150355_j, where);
                    // The shaft runs from the room through the seabed; the sea lies above it.
                    for (int wy = y + 2; wy < world.func_181545_F(); wy++)
                        assertEquals(Blocks.field_150355_j, block(world, new BlockPos(x, wy, z)), where + " shaft y " + wy);
                    // The block two out and four up must be solid, so the shaft has a wall beside
                    // it above the room.
                    assertTrue(solid(world, c.func_177982_a(2, 4, 0)), where);
                    break;
                default:
                    throw new AssertionError(where);
            }
        }
        return seen;
    }

    /** Stone fills each column under the cube from its old height up, when within 8 blocks. */
    private static void assertFoundation(ServerWorld world, Chunk before, BlockPos c, String where) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos column = c.func_177982_a(dx, 0, dz);
                int h = before.func_201576_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, column.func_177958_n(), column.func_177952_p());
                // Only heights from the old surface up to two below the centre, and no lower than
                // nine below it, are checked. For a centre at 70 and an old height of 66, stone
                // must fill 66 to 68. An old height of 50 fails the lower bound on the first step,
                // so that column is not checked at all.
                for (int y = h; y <= c.func_177956_o() - 2 && y >= c.func_177956_o() - 9; y++)
                    assertEquals(Blocks.field_150348_b, block(world, new BlockPos(column.func_177958_n(), y, column.func_177952_p())), where);
            }
    }

    private static void assertRoom(ServerWorld world, BlockPos c, Block fill, String where) {
        // dx and dz take only -4 and 4, so the four corners of a 9×9 square are checked, at the
        // cube's bottom level and two above its top.
        for (int dx = -4; dx <= 4; dx += 8)
            for (int dz = -4; dz <= 4; dz += 8) {
                assertEquals(fill, block(world, c.func_177982_a(dx, -1, dz)), where);
                assertEquals(fill, block(world, c.func_177982_a(dx, 3, dz)), where);
            }
        // Solid blocks five out to the side and two below the centre show the room has a wall and
        // a floor beyond its open space.
        assertTrue(solid(world, c.func_177982_a(5, 1, 0)) && solid(world, c.func_177982_a(0, -2, 0)), where);
    }

    @Test
    void loadingTargetChunksBuildsEveryPlacementOnce() {
        // Seeds 8 and 12 between them route all six placement types.
        Set<PlacementType> seen = EnumSet.noneOf(PlacementType.class);
        // Seed 8 runs once and is not reopened; seed 12 runs on a named save that the third host
        // reopens.
        try (TestHost host = new TestHost(8L)) {
            seen.addAll(generateAndCheck(host.world));
        }
        // A random name keeps this save apart from saves made by other runs.
        String save = "generation-" + UUID.randomUUID();
        BlockPos[] centres = new BlockPos[4];
        try (TestHost host = new TestHost(save, 12L)) {
            seen.addAll(generateAndCheck(host.world));
            for (int id = 0; id < 4; id++)
                centres[id] = RoadPoneglyphWorldData.get(host.world).getRoadCenter(id);
        }
        // Together the two seeds must have produced every PlacementType value.
        assertEquals(EnumSet.allOf(PlacementType.class), seen);
        // The next server on the save reads the recorded centres and loads the chunks again
        // without writing a second cube.
        try (TestHost host = new TestHost(save, 12L)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            for (int id = 0; id < 4; id++) {
                assertEquals(centres[id], data.getRoadCenter(id));
                // Still 27 blocks per chunk after the reload, so the cube is neither built twice
                // nor lost.
                assertEquals(27, poneglyphsInChunk(host.world, data.getTargetX(id) >> 4, data.getTargetZ(id) >> 4), "road " + id);
            }
        }
    }
}
