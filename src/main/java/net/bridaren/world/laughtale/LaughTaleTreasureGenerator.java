/*
 * Builds a treasure hoard around a centre position, one chunk at a time, during chunk generation.
 * generate asks LaughTaleCaveGenerator for the centre and floor height and skips chunks too far
 * from it. It then places seven single-state piles, a mixed central mountain, 95 small scattered
 * heaps and finally a chest. Every shape and block choice comes from hashing world coordinates
 * with the seed, so chunks generated separately produce matching halves of the same hoard. All
 * writes go through setBlock, which is clipped to the current chunk and leaves protected and
 * tile-entity positions untouched.
 */
package net.bridaren.world.laughtale;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.bridaren.init.JourneyBlocks;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.IChunk;

public final class LaughTaleTreasureGenerator {
    /**
     * Palette for the central mountain; repeated entries weight the draw, so the first state is
     * picked about 3 times in 10.
     */
    private static final BlockState[] JEWELS = new BlockState[]{
            Blocks.field_150340_R.func_176223_P(),
            Blocks.field_150340_R.func_176223_P(),
            Blocks.field_150340_R.func_176223_P(),
            Blocks.field_150484_ah.func_176223_P(),
            Blocks.field_150484_ah.func_176223_P(),
            Blocks.field_150475_bE.func_176223_P(),
            Blocks.field_150475_bE.func_176223_P(),
            Blocks.field_150368_y.func_176223_P(),
            Blocks.field_150451_bX.func_176223_P(),
            Blocks.field_235397_ng_.func_176223_P()
    };

    /**
     * Palette for scattered heaps, weighted the same way: the first state appears 2 times in 7.
     */
    private static final BlockState[] SMALL_TREASURE = new BlockState[]{
            Blocks.field_150340_R.func_176223_P(),
            Blocks.field_150340_R.func_176223_P(),
            Blocks.field_150484_ah.func_176223_P(),
            Blocks.field_150475_bE.func_176223_P(),
            Blocks.field_150368_y.func_176223_P(),
            Blocks.field_150451_bX.func_176223_P(),
            Blocks.field_150339_S.func_176223_P()
    };

    private LaughTaleTreasureGenerator() {}

    /**
     * Safe to call for each generated chunk in any order, because nothing depends on earlier
     * chunks. Piles only fill positions passing func_196958_f, so the first structure written at a
     * spot wins where shapes overlap. The chest's clearing step runs last and may cut into them.
     */
    public static void generate(IChunk chunk, int centerX, int centerZ, long seed, LongSet protectedBlockEntities) {
        BlockPos treasure = LaughTaleCaveGenerator.getTreasurePos(centerX, centerZ, seed);
        int cx = treasure.func_177958_n();
        int cz = treasure.func_177952_p();
        int floorY = treasure.func_177956_o();
        // 43 covers the farthest reach of any placement: for example the pile at cz - 31 with
        // radius 8 plus its 2-block margin reaches 41, and scattered heaps reach at most 39 + 2.
        // Example: a chunk spanning x 0..15 with cx = 50 passes, since 50 - 43 = 7 <= 15.
        if (intersects(chunk.func_76632_l(), cx, cz, 43)) {
            // Each pile XORs the seed with its own constant, so the noise and height draws of
            // different piles are independent.
            placePile(chunk, cx - 26, floorY, cz - 18, 12, 9, seed ^ 0x474f4c443031L, new BlockState[]{Blocks.field_150340_R.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx + 25, floorY, cz - 17, 10, 8, seed ^ 0x4449414d4f4e44L, new BlockState[]{Blocks.field_150484_ah.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx - 25, floorY, cz + 20, 10, 8, seed ^ 0x454d4552414c44L, new BlockState[]{Blocks.field_150475_bE.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx + 25, floorY, cz + 19, 7, 6, seed ^ 0x4e45544845524954L, new BlockState[]{Blocks.field_235397_ng_.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx - 3, floorY, cz - 31, 8, 6, seed ^ 0x49524f4e50494c45L, new BlockState[]{Blocks.field_150339_S.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx + 30, floorY, cz + 1, 7, 6, seed ^ 0x4c4150495350494cL, new BlockState[]{Blocks.field_150368_y.func_176223_P()}, protectedBlockEntities);
            placePile(chunk, cx - 31, floorY, cz + 2, 7, 6, seed ^ 0x52454453544f4e45L, new BlockState[]{Blocks.field_150451_bX.func_176223_P()}, protectedBlockEntities);
            placeCentralJewelMountain(chunk, cx, floorY, cz, seed, protectedBlockEntities);
            scatterTreasure(chunk, cx, floorY, cz, seed, protectedBlockEntities);
            placeOnePieceChest(chunk, cx, floorY, cz, seed, protectedBlockEntities);
        }
    }

    private static void placeCentralJewelMountain(IChunk chunk, int cx, int floorY, int cz, long seed, LongSet protectedBlockEntities) {
        placePile(chunk, cx, floorY, cz, 16, 12, seed ^ 0x4a4557454c4d4f55L, JEWELS, protectedBlockEntities);
    }

    /**
     * Fills a roughly circular mound column by column, clamped to this chunk's bounds. The loop
     * margin of 2 exceeds the noise distortion, which lies within ±1.25.
     */
    private static void placePile(IChunk chunk, int cx, int floorY, int cz, int radius, int maxHeight, long seed, BlockState[] palette, LongSet protectedBlockEntities) {
        ChunkPos chunkPos = chunk.func_76632_l();
        for (int x = Math.max(cx - radius - 2, chunkPos.func_180334_c()); x <= Math.min(cx + radius + 2, chunkPos.func_180332_e()); x++) {
            for (int z = Math.max(cz - radius - 2, chunkPos.func_180333_d()); z <= Math.min(cz + radius + 2, chunkPos.func_180330_f()); z++) {
                double dx = x - cx;
                double dz = z - cz;
                double distance = Math.sqrt(dx * dx + dz * dz);
                double distortedRadius = radius + noise(x, z, 6.0D, seed ^ 0x5348415045L) * 1.25D;
                if (distance > distortedRadius) {
                    continue;
                }
                int baseY = findFloor(chunk, x, z, floorY);
                if (baseY < 0) {
                    continue;
                }
                // edge is 1 at the centre and falls to 0 at the rim. For example distance 8
                // against a distorted radius of 16 gives 0.5. Math.max guards against dividing by
                // a radius below 1.
                double edge = clamp(1.0D - distance / Math.max(1.0D, distortedRadius), 0.0D, 1.0D);
                int height = pileHeight(x, z, edge, maxHeight, seed);
                for (int y = baseY; y < baseY + height; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only positions passing func_196958_f are filled, so existing terrain and
                    // earlier piles are kept.
                    if (chunk.func_180495_p(pos).func_196958_f()) {
                        setBlock(chunk, pos, chooseBlock(palette, x, y, z, seed), protectedBlockEntities);
                    }
                }
            }
        }
    }

    /**
     * Example with edge 0.5 and maxHeight 12: broad is 0.5^1.55 * 12, about 4.1. The rough term
     * adds up to ±1.25 and the random term adds 0 to 1.5. At the rim the sum can drop below 1, so
     * the result is raised to at least 1.
     */
    private static int pileHeight(int x, int z, double edge, int maxHeight, long seed) {
        double broad = Math.pow(edge, 1.55D) * maxHeight;
        double rough = noise(x, z, 3.75D, seed ^ 0x524f554748L) * 1.25D;
        double random = randomUnit(x, z, seed ^ 0x484549474854L) * 1.5D;
        return Math.max(1, (int) Math.round(1.0D + broad + rough + random));
    }

    private static void scatterTreasure(IChunk chunk, int cx, int floorY, int cz, long seed, LongSet protectedBlockEntities) {
        // Angles and distances depend only on i and the seed, so every chunk computes the same 95
        // spots and keeps those inside itself. Distances run from 12 to just under 39.
        for (int i = 0; i < 95; i++) {
            double angle = randomUnit(i * 41 + 7, i * -29 - 11, seed ^ 0x5343415454455231L) * Math.PI * 2.0D;
            double distance = 12.0D + randomUnit(i * 67 + 3, i * 31 + 19, seed ^ 0x5343415454455232L) * 27.0D;
            int x = cx + (int) Math.round(Math.cos(angle) * distance);
            int z = cz + (int) Math.round(Math.sin(angle) * distance);
            if (!insideChunk(chunk, x, z)) {
                continue;
            }
            int baseY = findFloor(chunk, x, z, floorY);
            if (baseY < 0) {
                continue;
            }
            // About 78% of heaps get radius 1, the rest radius 2.
            int radius = randomUnit(x, z, seed ^ 0x53434154524144L) < 0.78D ? 1 : 2;
            int maxHeight = radius == 1 ? 2 : 3;
            for (int ox = -radius; ox <= radius; ox++) {
                for (int oz = -radius; oz <= radius; oz++) {
                    // Allowing r*r + 1 keeps all 9 cells for radius 1 but drops the four corners
                    // for radius 2 (8 > 5), leaving 21 cells.
                    if (ox * ox + oz * oz > radius * radius + 1) {
                        continue;
                    }
                    int px = x + ox;
                    int pz = z + oz;
                    if (!insideChunk(chunk, px, pz)) {
                        continue;
                    }
                    // Each cell searches near the heap's own floor, so heaps follow uneven ground.
                    int py = findFloor(chunk, px, pz, baseY);
                    if (py < 0) {
                        continue;
                    }
                    // Height falls by one per ring from the centre. A radius-2 heap is 3 tall at
                    // the centre, 2 in the next ring and 1 at the edge.
                    int height = Math.max(1, maxHeight - Math.max(Math.abs(ox), Math.abs(oz)));
                    for (int y = py; y < py + height; y++) {
                        BlockPos pos = new BlockPos(px, y, pz);
                        if (chunk.func_180495_p(pos).func_196958_f()) {
                            setBlock(chunk, pos, chooseBlock(SMALL_TREASURE, px, y, pz, seed ^ (i * 9137L)), protectedBlockEntities);
                        }
                    }
                }
            }
        }
    }

    private static void placeOnePieceChest(IChunk chunk, int cx, int floorY, int cz, long seed, LongSet protectedBlockEntities) {
        if (!insideChunk(chunk, cx, cz)) {
            return;
        }
        int baseY = findFloor(chunk, cx, cz, floorY);
        if (baseY < 0) {
            baseY = floorY;
        }
        double centerEdge = 1.0D;
        // Uses the same seed, coordinates, maxHeight 12 and edge 1 that the mountain's placePile
        // used for its centre column (distance 0), so chestY is baseY plus that column's height.
        int moundHeight = pileHeight(cx, cz, centerEdge, 12, seed ^ 0x4a4557454c4d4f55L);
        int chestY = baseY + moundHeight;
        BlockPos chestPos = new BlockPos(cx, chestY, cz);
        // Clears a 3x3x3 box above the chest spot with field_150350_a. It skips the chest position
        // itself and any state that has a tile entity.
        for (int x = cx - 1; x <= cx + 1; x++) {
            for (int z = cz - 1; z <= cz + 1; z++) {
                if (!insideChunk(chunk, x, z)) {
                    continue;
                }
                for (int y = chestY; y <= chestY + 2; y++) {
                    BlockPos clear = new BlockPos(x, y, z);
                    if (clear.equals(chestPos)) {
                        continue;
                    }
                    if (!chunk.func_180495_p(clear).hasTileEntity()) {
                        setBlock(chunk, clear, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
                    }
                }
            }
        }
        setBlock(chunk, chestPos, JourneyBlocks.ONE_PIECE_CHEST.get().func_176223_P(), protectedBlockEntities);
    }

    /**
     * Scans top-down within preferredY ± 9, limited to 4..60. It returns the first position
     * passing func_196958_f that sits on a block which fails func_196958_f and whose material
     * fails func_76224_d. For example preferredY 30 scans y 39 down to 21. It returns -1 outside
     * the chunk or when nothing matches.
     */
    private static int findFloor(IChunk chunk, int x, int z, int preferredY) {
        if (!insideChunk(chunk, x, z)) {
            return -1;
        }
        int maxY = Math.min(60, preferredY + 9);
        int minY = Math.max(4, preferredY - 9);
        for (int y = maxY; y >= minY; y--) {
            BlockPos floor = new BlockPos(x, y, z);
            BlockPos above = floor.func_177984_a();
            BlockState floorState = chunk.func_180495_p(floor);
            BlockState aboveState = chunk.func_180495_p(above);
            if (!floorState.func_196958_f() && !floorState.func_185904_a().func_76224_d() && aboveState.func_196958_f()) {
                return y + 1;
            }
        }
        return -1;
    }

    private static BlockState chooseBlock(BlockState[] palette, int x, int y, int z, long seed) {
        // Mixing y into the seed makes each layer of a column draw independently, not repeat one
        // state.
        long mixedSeed = seed ^ ((long) y * 0x9E3779B97F4A7C15L);
        int index = (int) (randomUnit(x, z, mixedSeed) * palette.length);
        // randomUnit is below 1, so index already lies in range; the clamps only bound it
        // defensively.
        if (index < 0) index = 0;
        if (index >= palette.length) index = palette.length - 1;
        return palette[index];
    }

    private static void setBlock(IChunk chunk, BlockPos pos, BlockState state, LongSet protectedBlockEntities) {
        // Writes outside y 1..254, outside this chunk, or at a position in the protected set
        // (keyed by the packed long from func_218275_a) are dropped.
        if (pos.func_177956_o() < 1 || pos.func_177956_o() > 254) {
            return;
        }
        if (!insideChunk(chunk, pos.func_177958_n(), pos.func_177952_p())) {
            return;
        }
        if (protectedBlockEntities.contains(pos.func_218275_a())) {
            return;
        }
        BlockState old = chunk.func_180495_p(pos);
        if (old == state) {
            return;
        }
        // Positions currently holding a tile entity are never overwritten, which keeps the chest
        // and other such blocks intact.
        if (old.hasTileEntity()) {
            return;
        }
        chunk.func_177436_a(pos, state, false);
    }

    private static boolean insideChunk(IChunk chunk, int x, int z) {
        ChunkPos pos = chunk.func_76632_l();
        return x >= pos.func_180334_c() && x <= pos.func_180332_e() && z >= pos.func_180333_d() && z <= pos.func_180330_f();
    }

    private static boolean intersects(ChunkPos chunk, int cx, int cz, int radius) {
        int minX = chunk.func_180334_c();
        int maxX = chunk.func_180332_e();
        int minZ = chunk.func_180333_d();
        int maxZ = chunk.func_180330_f();
        return cx + radius >= minX && cx - radius <= maxX && cz + radius >= minZ && cz - radius <= maxZ;
    }

    /**
     * Value noise on a grid spaced scale apart. It blends four corner values in [-1, 1) with
     * smoothstep weights. Example: scale 6 and x = 9 give px 1.5, x0 1 and tx = smooth(0.5) = 0.5.
     */
    private static double noise(double x, double z, double scale, long seed) {
        double px = x / scale;
        double pz = z / scale;
        int x0 = (int) Math.floor(px);
        int z0 = (int) Math.floor(pz);
        int x1 = x0 + 1;
        int z1 = z0 + 1;
        double tx = smooth(px - x0);
        double tz = smooth(pz - z0);
        double a = randomUnit(x0, z0, seed) * 2.0D - 1.0D;
        double b = randomUnit(x1, z0, seed) * 2.0D - 1.0D;
        double c = randomUnit(x0, z1, seed) * 2.0D - 1.0D;
        double d = randomUnit(x1, z1, seed) * 2.0D - 1.0D;
        return lerp(lerp(a, b, tx), lerp(c, d, tx), tz);
    }

    /**
     * A deterministic hash of x, z and seed built from multiplies and xor-shifts. The top 53 bits
     * are scaled by 2^-53, giving a value in [0, 1).
     */
    private static double randomUnit(int x, int z, long seed) {
        long value = seed;
        value ^= (long) x * 0x632BE59BD9B4E019L;
        value ^= (long) z * 0x9E3779B97F4A7C15L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        value ^= value >>> 31;
        return (value >>> 11) * (1.0D / (1L << 53));
    }

    /**
     * Computes 3t² − 2t³, whose slope is zero at 0 and 1, so noise has no creases at grid lines.
     */
    private static double smooth(double value) {
        return value * value * (3.0D - 2.0D * value);
    }

    private static double lerp(double a, double b, double value) {
        return a + (b - a) * value;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
