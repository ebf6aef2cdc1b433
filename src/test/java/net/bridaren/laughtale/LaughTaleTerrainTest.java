/*
 * Checks what the Laugh Tale pass leaves in overworld chunks once they are loaded in a TestHost
 * world on a fixed seed. At the route's centre it must build an island with a buried chest, and
 * out to 12000 blocks the host's terrain is replaced by sea. Past that edge, chunks must match
 * plain generation. The blocks helper flattens a chunk into one array indexed as y << 8 | z << 4 |
 * x, so two chunks can be compared index by index. The last test reopens saves to check two
 * things: a built chunk is not rebuilt over a player's change, and a rebuild keeps a block entity.
 */
package net.bridaren.laughtale;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyBlocks;
import net.bridaren.init.JourneyItems;
import net.bridaren.tileentity.OnePieceChestTileEntity;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.Test;

/** The Laugh Tale pass over overworld chunks that load near the route's Laugh Tale point. */
class LaughTaleTerrainTest {
    private static final long SEED = 7L;

    private static BlockState at(World world, int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z));
    }

    /**
     * The WORLD_SURFACE heightmap holds the y just above the highest non-air block, so subtracting
     * one gives that block's own y. Over open sea this is 63, the water surface.
     */
    private static int top(World world, int x, int z) {
        return world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z) - 1;
    }

    /**
     * Looks the key up in the world's own biome registry, so the result can be compared by
     * identity with biomes read from chunks.
     */
    private static Biome biome(ServerWorld world, RegistryKey<Biome> key) {
        return world.func_241828_r().func_243612_b(Registry.field_239720_u_).func_243576_d(key);
    }

    /**
     * A chunk's centre is 8 blocks in from its corner; for cx = 2 that is x = 40. The result is
     * the straight distance from there to Laugh Tale.
     */
    private static double centreDistance(int cx, int cz, int lx, int lz) {
        return Math.hypot((cx << 4) + 8.0D - lx, (cz << 4) + 8.0D - lz);
    }

    private static BlockState[] blocks(Chunk chunk) {
        // 16 x 16 x 256 = 65536 entries. Index i gives x = i & 15, z = i >> 4 & 15 and y = i >> 8,
        // so i = 300 is x 12, z 2, y 1.
        BlockState[] states = new BlockState[65536];
        for (int i = 0; i < states.length; i++)
            states[i] = chunk.func_180495_p(new BlockPos(chunk.func_76632_l().func_180334_c() + (i & 15), i >> 8, chunk.func_76632_l().func_180333_d() + (i >> 4 & 15)));
        return states;
    }

    @Test
    void buildsTheIslandItsTreasureAndTheSeaAroundIt() {
        try (TestHost host = new TestHost(SEED)) {
            ServerWorld world = host.world;
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);
            int lx = data.getLaughTaleX(), lz = data.getLaughTaleZ();

            // Loading the centre chunk is what runs the pass there.
            world.func_212866_a_(lx >> 4, lz >> 4);
            // The top block at the centre must stand above sea level and must not be water.
            assertTrue(top(world, lx, lz) > 63 && at(world, lx, top(world, lx, lz), lz).func_185904_a() != Material.WATER);
            Biome.Category centre = world.func_226691_t_(new BlockPos(lx, 64, lz)).func_201856_r();
            assertTrue(centre != Biome.Category.OCEAN && centre != Biome.Category.BEACH, centre.name());

            // The One Piece chest stands on the treasure in a chamber under the island, with its loot.
            OnePieceChestTileEntity chest = null;
            // Loads all 81 chunks within four of the centre chunk and takes each block entity in
            // them as the chest, keeping the last one found.
            for (int dx = -4; dx <= 4; dx++)
                for (int dz = -4; dz <= 4; dz++)
                    for (BlockPos pos : world.func_212866_a_((lx >> 4) + dx, (lz >> 4) + dz).func_203066_o())
                        chest = (OnePieceChestTileEntity) world.func_175625_s(pos);
            assertNotNull(chest);
            BlockPos pos = chest.func_174877_v();
            // The chest must sit below y 60, on an iron block, with air above it.
            assertTrue(pos.func_177956_o() < 60, pos.toString());
            assertSame(Material.IRON, world.func_180495_p(pos.func_177977_b()).func_185904_a());
            assertTrue(world.func_180495_p(pos.func_177984_a()).func_196958_f());
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), chest.getInventory().getStackInSlot(21).func_77973_b());
            // Ten billion is beyond int range, so the belly amount is read as a long tag.
            assertEquals(10_000_000_000L, chest.getInventory().getStackInSlot(22).func_196082_o().func_74763_f("belly"));
            assertSame(JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get(), chest.getInventory().getStackInSlot(23).func_77973_b());

            // Eastward from the centre: trees and plants on the island, a beach, then the deep sea.
            int trees = 0, plants = 0, cx = lx >> 4, cz = lz >> 4;
            boolean beach = false;
            // Walks east one chunk at a time while the chunk's centre column stands above 63. The
            // loop stops at the first chunk whose centre is at or below sea level, and cx is left
            // pointing at that chunk.
            for (; top(world, (cx << 4) + 8, (cz << 4) + 8) > 63; cx++) {
                beach |= world.func_226691_t_(new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8)).func_201856_r() == Biome.Category.BEACH;
                for (BlockState state : blocks(world.func_212866_a_(cx, cz))) {
                    if (state.func_203425_a(Blocks.field_196617_K) || state.func_203425_a(Blocks.field_196619_M)) trees++;
                    if (state.func_185904_a() == Material.PLANTS) plants++;
                }
            }
            assertTrue(beach && trees > 0 && plants > 0, beach + " " + trees + " " + plants);
            // That first sea chunk east of the island has the deep biome.
            assertSame(biome(world, Biomes.field_150575_M), world.func_226691_t_(new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8)));

            // Open sea, outside the deep basin, over a deep ocean of the host's terrain (its floor lies
            // below the new one, so only the rebuilt heightmaps know the new floor).
            BiomeProvider provider = world.func_72863_F().func_201711_g().func_202090_b();
            Biome deep = biome(world, Biomes.field_150575_M);
            ChunkPos sea = null;
            // Samples chunks 10000 blocks from Laugh Tale around a circle, 0.01 radian apart. It
            // stops at the first chunk where all sixteen of the host provider's biome cells at
            // biome height 16 are the deep biome. The 5000 steps bound the search.
            for (int step = 0; sea == null && step < 5000; step++) {
                double angle = step * 0.01D;
                int sx = (int) (lx + Math.cos(angle) * 10000) >> 4, sz = (int) (lz + Math.sin(angle) * 10000) >> 4;
                boolean allDeep = true;
                for (int i = 0; i < 16; i++)
                    allDeep &= provider.func_225526_b_((sx << 2) + (i & 3), 16, (sz << 2) + (i >> 2)) == deep;
                if (allDeep) sea = new ChunkPos(sx, sz);
            }
            assertNotNull(sea);
            Chunk seaChunk = world.func_212866_a_(sea.field_77276_a, sea.field_77275_b);
            for (int x = sea.func_180334_c(); x <= sea.func_180332_e(); x++)
                for (int z = sea.func_180333_d(); z <= sea.func_180330_f(); z++) {
                    // Each column's floor must lie from 14 to 52 and be solid. Above the floor,
                    // water must fill every block up to 63, and the surface must be 63.
                    int floor = world.func_201676_a(Heightmap.Type.OCEAN_FLOOR, x, z) - 1;
                    assertTrue(floor >= 14 && floor <= 52, "floor " + floor);
                    assertSame(Blocks.field_150357_h, at(world, x, 0, z).func_177230_c());
                    assertTrue(at(world, x, floor, z).func_185904_a().func_76230_c());
                    for (int y = floor + 1; y <= 63; y++)
                        assertSame(Blocks.field_150355_j, at(world, x, y, z).func_177230_c());
                    assertEquals(63, top(world, x, z));
                }
            // Every biome entry of the rebuilt chunk is one single ocean biome, not the deep biome
            // the host had there.
            for (Biome b : seaChunk.func_225549_i_().getBiomeArray())
                assertSame(biome(world, Biomes.field_76771_b), b);
        }
    }

    @Test
    void theSeaEndsTwelveThousandBlocksOut() {
        try (TestHost host = new TestHost(SEED)) {
            ServerWorld world = host.world;
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);
            int lx = data.getLaughTaleX(), lz = data.getLaughTaleZ();
            // A rim chunk (centre within 12 000 + 24, some columns past 12 000) and one just beyond.
            ChunkPos rim = null, beyond = null;
            // Scans 81 chunk rows around Laugh Tale's z, across chunk columns from about 11960 to
            // 12060 blocks east, keeping the last match of each kind.
            for (int cz = (lz >> 4) - 40; cz <= (lz >> 4) + 40; cz++)
                for (int cx = (lx + 11960) >> 4; cx <= (lx + 12060) >> 4; cx++) {
                    double d = centreDistance(cx, cz, lx, lz);
                    // From a chunk's centre to a corner is about 11.3 blocks. A centre between
                    // 12000 and 12006 is therefore outside the sea, while the nearer corners fall
                    // inside it.
                    if (d > 12000 && d < 12006) rim = new ChunkPos(cx, cz);
                    // The beyond chunk must lie past 12024 and have a host biome other than the
                    // sea biome, so untouched generation visibly differs from what the pass would
                    // write.
                    if (d > 12024 && d < 12040 && world.func_72863_F().func_201711_g().func_202090_b()
                            .func_225526_b_((cx << 2) + 2, 16, (cz << 2) + 2) != biome(world, Biomes.field_76771_b))
                        beyond = new ChunkPos(cx, cz);
                }
            Chunk plain = TestHost.plainChunk(world, beyond.field_77276_a, beyond.field_77275_b);
            Chunk loaded = world.func_212866_a_(beyond.field_77276_a, beyond.field_77275_b);
            // Beyond the sea, the loaded chunk must equal TestHost.plainChunk block for block and
            // biome for biome.
            assertArrayEquals(blocks(plain), blocks(loaded));
            assertArrayEquals(plain.func_225549_i_().getBiomeArray(), loaded.func_225549_i_().getBiomeArray());
            BlockState[] expected = blocks(TestHost.plainChunk(world, rim.field_77276_a, rim.field_77275_b));
            BlockState[] built = blocks(world.func_212866_a_(rim.field_77276_a, rim.field_77275_b));
            int inside = 0, outside = 0;
            for (int column = 0; column < 256; column++) {
                int x = rim.func_180334_c() + (column & 15), z = rim.func_180333_d() + (column >> 4);
                // Each column is judged by its own distance. Inside 12000, its block at y 63 must
                // be water; outside, every y must match the plain chunk.
                boolean sea = Math.hypot(x - lx, z - lz) <= 12000;
                if (sea) inside++; else outside++;
                // 63 << 8 | column addresses y 63 in the blocks layout, where column is z << 4 |
                // x.
                assertSame(sea ? Blocks.field_150355_j : expected[63 << 8 | column].func_177230_c(), built[63 << 8 | column].func_177230_c());
                if (!sea)
                    for (int y = 0; y < 256; y++)
                        assertSame(expected[y << 8 | column], built[y << 8 | column]);
            }
            assertTrue(inside > 0 && outside > 0);
        }
    }

    @Test
    void aSavedChunkKeepsAPlayersChangeAndARebuildKeepsABlockEntity() {
        // A fresh save name, so no chunk from an earlier run is picked up.
        String save = "laughtale-" + UUID.randomUUID();
        BlockPos changed, chestAt;
        BlockState gold = Blocks.field_150340_R.func_176223_P();
        try (TestHost host = new TestHost(save, SEED)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            int lx = data.getLaughTaleX(), lz = data.getLaughTaleZ();
            // The top block at the centre is replaced with gold as the player's change.
            changed = new BlockPos(lx, top(host.world, lx, lz), lz);
            host.world.func_175656_a(changed, gold);
        }
        // Another world on the same seed builds that chunk for its own route; only the marker
        // saved with this save's chunk can tell the chunk is already built.
        new MinecraftServer("laughtale-" + UUID.randomUUID(), SEED).func_241755_D_().func_212866_a_(changed.func_177958_n() >> 4, changed.func_177952_p() >> 4);
        try (TestHost host = new TestHost(save, SEED)) {
            // The reopened save keeps the gold, so its already built chunk was not built again.
            assertSame(gold, host.world.func_180495_p(changed));
        }

        // A chunk saved with a chest in it, then the server stops before its route is saved: the
        // next start makes a new route and rebuilds the chunk, around the chest.
        save = "laughtale-" + UUID.randomUUID();
        // Only the chest's chunk is written, through saveChunk, before the next host opens this
        // save.
        ServerWorld crashed = new MinecraftServer(save, SEED).func_241755_D_();
        chestAt = changed.func_177984_a();
        crashed.func_175656_a(chestAt, JourneyBlocks.ONE_PIECE_CHEST.get().func_176223_P());
        ((OnePieceChestTileEntity) crashed.func_175625_s(chestAt)).getInventory().setStackInSlot(0, new ItemStack(Items.field_151045_i));
        // Snapshot taken before saving, so the rebuilt chunk can be compared entry by entry.
        BlockState[] before = blocks(crashed.func_175726_f(chestAt));
        crashed.saveChunk(chestAt.func_177958_n() >> 4, chestAt.func_177952_p() >> 4);
        try (TestHost host = new TestHost(save, SEED)) {
            Chunk chunk = host.world.func_175726_f(chestAt);
            int differing = 0;
            BlockState[] after = blocks(chunk);
            // Compared by identity, since block states are shared instances and != means a
            // different state.
            for (int i = 0; i < after.length; i++)
                if (after[i] != before[i]) differing++;
            // At least one block must change, which shows the chunk was rebuilt, while the chest
            // block and its item remain.
            assertNotEquals(0, differing);
            assertSame(JourneyBlocks.ONE_PIECE_CHEST.get(), chunk.func_180495_p(chestAt).func_177230_c());
            TileEntity tile = chunk.func_175625_s(chestAt);
            assertSame(Items.field_151045_i, ((OnePieceChestTileEntity) tile).getInventory().getStackInSlot(0).func_77973_b());
        }
    }
}
