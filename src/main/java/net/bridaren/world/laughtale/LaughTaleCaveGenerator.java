/*
 * Carves a fixed cave system into one chunk at a time: a winding tunnel that runs from an entrance
 * on an island slope down to a wide ellipsoidal chamber, followed by a floor-decoration pass.
 * Every public method rebuilds the same Layout from centerX, centerZ and seed through
 * createLayout, which hashes coordinates with the seed, so the same inputs always give the same
 * layout and the positions reported match what generate carves. generate skips chunks whose bounds
 * miss the layout, then runs carveRoute, carveChamber and decorateCaveFloor in that order. Every
 * block write goes through setBlock, which leaves positions in protectedBlockEntities and
 * tile-entity blocks unchanged.
 */
package net.bridaren.world.laughtale;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.IChunk;

/**
 * Stateless holder of static methods; the private constructor keeps it from being instantiated.
 */
public final class LaughTaleCaveGenerator
{
    /**
     * Horizontal semi-axes of the chamber ellipsoid, making it about 90 blocks across before wall
     * noise.
     */
    private static final double CHAMBER_RADIUS_X = 45;
    private static final double CHAMBER_RADIUS_Z = 45;
    /**
     * Vertical semi-axis, so the chamber spans roughly chamberY ± 18, which is 18 to 54 with
     * chamberY at 36.
     */
    private static final double CHAMBER_RADIUS_Y = 18;

    private LaughTaleCaveGenerator()
    {
    }

    public static void generate(IChunk chunk, int centerX, int centerZ, long seed, LongSet
            protectedBlockEntities)
    {
        // The layout is rebuilt on every call rather than cached, which is what keeps separate
        // chunks in agreement.
        Layout layout = createLayout(centerX, centerZ, seed);

        // Cheap bounding-box test on the chunk from func_76632_l, so chunks far from the cave do
        // no per-block work.
        if (!layout.intersects(chunk.func_76632_l()))
            return;

        // Order matters: decorateCaveFloor looks for Blocks.field_150348_b cells with open space
        // above, which only exist once both carving passes have run.
        carveRoute(chunk, layout, seed, protectedBlockEntities);
        carveChamber(chunk, layout, seed, protectedBlockEntities);
        decorateCaveFloor(chunk, layout, seed, protectedBlockEntities);
    }

    public static BlockPos getEntrancePos(int centerX, int centerZ, long seed)
    {
        // Uses the same createLayout call as generate, so this position matches the carved
        // entrance.
        return createLayout(centerX, centerZ, seed).entrancePos;
    }

    public static BlockPos getChamberCenter(int centerX, int centerZ, long seed)
    {
        Layout layout = createLayout(centerX, centerZ, seed);

        // Rounds the fractional chamber centre to the nearest block; the Y part is always 36.
        return new BlockPos(
                (int) Math.round(layout.chamberX),
                (int) Math.round(layout.chamberY),
                (int) Math.round(layout.chamberZ)
        );
    }

    public static BlockPos getTreasurePos(int centerX, int centerZ, long seed)
    {
        Layout layout = createLayout(centerX, centerZ, seed);

        // Same column as the rounded chamber centre, at treasureY 20, one above the chamber floor
        // that carveChamber keeps flat within 10 blocks of the centre.
        return new BlockPos(
                (int) Math.round(layout.chamberX),
                layout.treasureY,
                (int) Math.round(layout.chamberZ)
        );
    }

    private static Layout createLayout(int centerX, int centerZ, long seed)
    {
        // The entrance is chosen first because the tunnel starts from its inside point.
        Entrance entrance = findEntrance(centerX, centerZ, seed);

        // Direction from the island centre to the chamber, in [0, 2π).
        double chamberAngle =
                randomUnit(centerX + 913, centerZ - 417, seed ^ 0x4348414d42455241L)
                        * Math.PI * 2.0;

        // Chamber centre lies 24 to 50 blocks from the island centre horizontally.
        double chamberOffset =
                24.0 + randomUnit(centerX - 311, centerZ + 721, seed ^ 0x4348414d42455242L) * 26.0;

        double chamberX = centerX + Math.cos(chamberAngle) * chamberOffset;
        double chamberZ = centerZ + Math.sin(chamberAngle) * chamberOffset;
        double chamberY = 36.0;

        // At y 20 the normalised vertical offset is (20.5 − 36) / 18 ≈ −0.86, so the treasure sits
        // near the bottom of the ellipsoid.
        int treasureY = 20;

        // The node list is a polyline: outside, inside, five bend nodes, approach, chamber, giving
        // 9 nodes and 8 segments; carveRoute's pocket loop relies on the bend nodes being at
        // indices 2 to 6.
        List<Node> nodes = new ArrayList<Node>();

        // The mouth node has the widest radius of the route nodes, so the opening is larger than
        // the tunnel.
        nodes.add(new Node(entrance.outsideX, entrance.outsideY, entrance.outsideZ, 5.4));
        nodes.add(new Node(entrance.insideX, entrance.insideY, entrance.insideZ, 4.6));

        double startX = entrance.insideX;
        double startY = entrance.insideY;
        double startZ = entrance.insideZ;

        double toChamberX = chamberX - startX;
        double toChamberZ = chamberZ - startZ;

        double horizontalLength = Math.sqrt(toChamberX * toChamberX + toChamberZ * toChamberZ);

        // If the inside point is within 0.001 of the chamber column, the direction falls back to
        // +X instead of dividing by nearly zero.
        double dirX = horizontalLength <= 0.001 ? 1.0 : toChamberX / horizontalLength;
        double dirZ = horizontalLength <= 0.001 ? 0.0 : toChamberZ / horizontalLength;

        // Rotating the direction 90° in the XZ plane gives the axis along which bends push
        // sideways.
        double perpX = -dirZ;
        double perpZ = dirX;

        for (int i = 1; i <= 5; i++)
        {
            // t runs 1/6 to 5/6, so the five bend nodes are evenly spaced between the inside point
            // and the chamber.
            double t = i / 6.0;

            double baseX = lerp(startX, chamberX, t);
            double baseZ = lerp(startZ, chamberZ, t);

            double randomBend =
                    randomUnit(centerX + i * 131, centerZ - i * 97, seed ^ 0x524f55544542454eL)
                            * 2.0 - 1.0;

            double wave =
                    Math.sin(t * Math.PI * 2.0
                            + randomUnit(i * 47, i * -71, seed) * Math.PI);

            // The sin(tπ) envelope tapers bends toward both ends. Example at t = 0.5: randomBend
            // 0.2 and wave −0.5 give (5 − 8) × 1 = −3 blocks sideways; the largest possible is 41.
            double bend = (randomBend * 25.0 + wave * 16.0) * Math.sin(t * Math.PI);

            double x = baseX + perpX * bend;
            double z = baseZ + perpZ * bend;

            double targetY = lerp(startY, chamberY, t);

            // Sags each bend node 3 to 8 blocks, times the same envelope, below the straight slope
            // between the inside point and chamberY.
            targetY -= Math.sin(t * Math.PI)
                    * (3.0 + randomUnit(i * 29, i * 53, seed ^ 0x524f555445594f46L) * 5.0);

            // Tunnel radius at bend nodes is 4.0 to 5.3.
            double radius = 4.0 + randomUnit(i * 37, i * -43, seed ^ 0x524f555445524144L) * 1.3;

            nodes.add(new Node(x, targetY, z, radius));
        }

        // 48 blocks is just beyond the 45-block horizontal radius, so this node sits about 3
        // blocks outside the chamber wall on the line of approach.
        double approachLength = 48.0;

        double approachX = chamberX - dirX * approachLength;
        double approachZ = chamberZ - dirZ * approachLength;

        nodes.add(new Node(approachX, chamberY + 1.0, approachZ, 5.2));
        nodes.add(new Node(chamberX, chamberY, chamberZ, 6.5));

        // The outside-to-inside segment and the approach-to-centre segment are straight; only the
        // middle segments wander.
        return new Layout(nodes, entrance.entrancePos, chamberX, chamberY, chamberZ, treasureY);
    }

    private static Entrance findEntrance(int centerX, int centerZ, long seed)
    {
        // The starting angle is random per seed, so ties in score do not always favour the same
        // side of the island.
        double baseAngle = randomUnit(centerX, centerZ, seed ^ 0x454e5452414e4345L) * Math.PI * 2.0;

        // Starting at the lowest double lets the first accepted candidate win; if every candidate
        // is rejected, the defaults below (150 blocks east, height 82, facing +X) are used.
        double bestScore = -Double.MAX_VALUE;

        int bestX = centerX + 150;
        int bestZ = centerZ;
        int bestY = 82;

        double bestDirX = 1.0;
        double bestDirZ = 0.0;

        // 72 candidates at π/36 radians each cover the full circle once.
        for (int i = 0; i < 72; i++)
        {
            // 5-degree steps around the island
            double angle = baseAngle + i * (Math.PI / 36.0);

            // Each candidate lies 95 to 250 blocks out from the island centre.
            double radial =
                    95.0 + randomUnit(centerX + i * 83, centerZ - i * 47, seed ^ 0x454e545241444955L)
                            * 155.0;

            int x = centerX + (int) Math.round(Math.cos(angle) * radial);
            int z = centerZ + (int) Math.round(Math.sin(angle) * radial);

            double islandRadius = LaughTaleWorldGenerator.sampleIslandRadius(x, z, seed);
            double d = distance(x, z, centerX, centerZ);

            // Rejects candidates within 65 blocks of the sampled island edge, or beyond it.
            if (d > islandRadius - 65.0)
                continue;

            int height = LaughTaleWorldGenerator.sampleIslandHeight(x, z, centerX, centerZ, seed);

            if (height < 80)
                continue;

            int lowestHeight = height;

            double lowDirX = Math.cos(angle);
            double lowDirZ = Math.sin(angle);

            // Probes 16 points 14 blocks away and keeps the direction to the lowest one still on
            // the island; this is the downhill direction, and it stays the radial direction if no
            // neighbour is lower.
            for (int direction = 0; direction < 16; direction++)
            {
                double a = direction * Math.PI * 2.0 / 16.0;

                int nx = x + (int) Math.round(Math.cos(a) * 14.0);
                int nz = z + (int) Math.round(Math.sin(a) * 14.0);

                double nr = LaughTaleWorldGenerator.sampleIslandRadius(nx, nz, seed);
                double nd = distance(nx, nz, centerX, centerZ);

                if (nd >= nr)
                    continue;

                int nh = LaughTaleWorldGenerator.sampleIslandHeight(nx, nz, centerX, centerZ, seed);

                if (nh < lowestHeight)
                {
                    lowestHeight = nh;
                    lowDirX = Math.cos(a);
                    lowDirZ = Math.sin(a);
                }
            }

            // Never negative, because lowestHeight starts at height and only decreases.
            int slope = height - lowestHeight;

            // 1 at height 99 and falls to 0 once height is 34 or more away. Example height 110: 1
            // − 11/34 ≈ 0.68.
            double heightScore = 1.0 - Math.min(1.0, Math.abs(height - 99.0) / 34.0);

            double randomness = randomUnit(x, z, seed ^ 0x454e54524153434fL) * 5.0;

            // Example slope 8, height 110: 32 + 8.8 + 28 × 0.45 = 53.4, plus 0 to 5 of randomness;
            // slope carries the most weight.
            double score =
                    slope * 4.0
                            + heightScore * 13.0
                            + Math.min(28.0, height - 78.0) * 0.45
                            + randomness;

            // Nearly flat spots lose 18 points, so a steep candidate is usually preferred to a
            // flat one.
            if (slope < 5)
                score -= 18.0;

            if (score > bestScore)
            {
                bestScore = score;
                bestX = x;
                bestZ = z;
                bestY = height;
                bestDirX = lowDirX;
                bestDirZ = lowDirZ;
            }
        }

        // The mouth point is 15 blocks downhill of the chosen spot.
        int outsideX = bestX + (int) Math.round(bestDirX * 15.0);
        int outsideZ = bestZ + (int) Math.round(bestDirZ * 15.0);

        double outsideRadius = LaughTaleWorldGenerator.sampleIslandRadius(outsideX, outsideZ, seed);
        double outsideDistance = distance(outsideX, outsideZ, centerX, centerZ);

        int outsideSurface;

        if (outsideDistance < outsideRadius)
        {
            outsideSurface =
                    LaughTaleWorldGenerator.sampleIslandHeight(outsideX, outsideZ, centerX, centerZ,
                            seed);
        } else
        {
            // If the mouth falls off the island, 64 stands in for the surface height.
            outsideSurface = 64;
        }

        // Keeps the mouth at least 2 above the local surface and no lower than 5 below the
        // entrance spot. Example bestY 100, surface 90: max(92, 95) = 95.
        int outsideY = Math.max(outsideSurface + 2, bestY - 5);

        // The inside point is 30 blocks uphill, into the slope, and 12 lower, but never below 48.
        int insideX = bestX - (int) Math.round(bestDirX * 30.0);
        int insideZ = bestZ - (int) Math.round(bestDirZ * 30.0);
        int insideY = Math.max(48, bestY - 12);

        // The reported entrance is 3 blocks below the surface at the chosen spot, clamped to at
        // least 64.
        BlockPos entrancePos = new BlockPos(bestX, Math.max(64, bestY - 3), bestZ);

        return new Entrance(entrancePos, outsideX, outsideY, outsideZ, insideX, insideY, insideZ);
    }

    /**
     * For every cell of the chunk from y 10 to 150, carves it if it lies within the noisy tube
     * around any route segment or inside a pocket around selected bend nodes.
     */
    private static void carveRoute(IChunk chunk, Layout layout, long seed, LongSet protectedBlockEntities)
    {
        ChunkPos chunkPos = chunk.func_76632_l();

        int minX = chunkPos.func_180334_c();
        int minZ = chunkPos.func_180333_d();

        for (int localX = 0; localX < 16; localX++)
        {
            int x = minX + localX;

            for (int localZ = 0; localZ < 16; localZ++)
            {
                int z = minZ + localZ;

                for (int y = 10; y <= 150; y++)
                {
                    BlockState current = chunk.func_180495_p(new BlockPos(x, y, z));

                    // Cells for which func_196958_f holds, Blocks.field_150355_j cells and
                    // tile-entity blocks are never carved, which also saves the segment distance
                    // work for them.
                    if (current.func_196958_f() || current.func_203425_a(Blocks.field_150355_j) || current.hasTileEntity())
                        continue;

                    double bestNormalized = Double.MAX_VALUE;

                    for (int i = 0; i < layout.nodes.size() - 1; i++)
                    {
                        Node a = layout.nodes.get(i);
                        Node b = layout.nodes.get(i + 1);

                        // Each segment uses the mean of its end radii, so the width changes
                        // stepwise between segments.
                        double radius = (a.radius + b.radius) * 0.5;

                        double distSq =
                                distanceSqToSegment(
                                        x + 0.5,
                                        y + 0.5,
                                        z + 0.5,
                                        a.x,
                                        a.y,
                                        a.z,
                                        b.x,
                                        b.y,
                                        b.z
                                );

                        // Squared distance over squared radius: 1 or less means inside the tube,
                        // and the square root is never needed.
                        double normalized = distSq / (radius * radius);

                        if (normalized < bestNormalized)
                            bestNormalized = normalized;
                    }

                    double caveNoise =
                            noise3D(x, y, z, 17.0, seed ^ 0x524f5554454e4f49L);

                    // caveNoise lies in [−1, 1), so the threshold is 0.78 to 1.22, scaling the
                    // radius by about 0.88 to 1.10. Example radius 5, distance 5.2: normalised
                    // 1.08, carved only where noise is at least 0.37.
                    double threshold = 1.0 + caveNoise * 0.22;

                    boolean carve = bestNormalized <= threshold;

                    if (!carve)
                    {
                        // With 9 nodes this visits indices 2, 4 and 6, the first, third and fifth
                        // bend nodes.
                        for (int i = 2; i < layout.nodes.size() - 2; i += 2)
                        {
                            Node node = layout.nodes.get(i);

                            double pocketRadius =
                                    7.0 + randomUnit(i * 61, i * -83, seed ^ 0x504f434b45545241L) * 3.0;

                            double dx = (x + 0.5) - node.x;
                            // Stretching dy by 1.25 flattens pockets: a radius of 8 reaches only
                            // 6.4 blocks vertically.
                            double dy = ((y + 0.5) - node.y) * 1.25;
                            double dz = (z + 0.5) - node.z;

                            if (dx * dx + dy * dy + dz * dz <= pocketRadius * pocketRadius)
                            {
                                carve = true;
                                break;
                            }
                        }
                    }

                    if (carve)
                        setBlock(chunk, x, y, z, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
                }
            }
        }
    }

    /**
     * For each column within 50 blocks of the chamber centre in X and Z, carves the noisy
     * ellipsoid from y 12 to 61, leaving pillars and the floor below naturalFloor in place.
     */
    private static void carveChamber(
            IChunk chunk,
            Layout layout,
            long seed,
            LongSet protectedBlockEntities
    )
    {
        ChunkPos chunkPos = chunk.func_76632_l();

        int minX = chunkPos.func_180334_c();
        int minZ = chunkPos.func_180333_d();

        // Chamber floor is y 19, one below the treasure.
        int chamberFloor = layout.treasureY - 1;

        for (int localX = 0; localX < 16; localX++)
        {
            int x = minX + localX;

            for (int localZ = 0; localZ < 16; localZ++)
            {
                int z = minZ + localZ;

                double dx = x + 0.5 - layout.chamberX;
                double dz = z + 0.5 - layout.chamberZ;

                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                // Square cull with a 5-block margin beyond the radii.
                if (Math.abs(dx) > CHAMBER_RADIUS_X + 5.0 || Math.abs(dz) > CHAMBER_RADIUS_Z + 5.0)
                    continue;

                // noise returns [−1, 1), so after scaling and rounding naturalFloor is 17 to 21.
                double floorNoise =
                        noise(x, z, 21.0, seed ^ 0x4348414d464c4f52L) * 1.6;

                int naturalFloor = chamberFloor + (int) Math.round(floorNoise);

                // Within 10 blocks of the centre the floor is flat at chamberFloor, and the floor
                // branch below places stone there, so the treasure always has a solid block under
                // it.
                if (horizontalDistance <= 10.0)
                    naturalFloor = chamberFloor;

                // 12 to 61 covers the 18 to 54 span of the ellipsoid plus room for the wall noise.
                for (int y = 12; y <= 61; y++)
                {
                    double dy = y + 0.5 - layout.chamberY;

                    double nx = dx / CHAMBER_RADIUS_X;
                    double ny = dy / CHAMBER_RADIUS_Y;
                    double nz = dz / CHAMBER_RADIUS_Z;

                    // shape ≤ 1 is inside the ideal ellipsoid.
                    double shape = nx * nx + ny * ny + nz * nz;

                    // The two octaves together move the wall by at most ±0.135 in normalised
                    // units.
                    double wallNoise =
                            noise3D(x, y, z, 24.0, seed ^ 0x4348414d4245524eL) * 0.1;

                    wallNoise +=
                            noise3D(x, y, z, 11.0, seed ^ 0x4348414d42455232L) * 0.035;

                    if (shape > 1.0 + wallNoise)
                        continue;

                    // Pillar cells are skipped, so they remain as left by earlier passes.
                    if (isNaturalPillar(x, y, z, layout, seed))
                        continue;

                    // Cells at or below naturalFloor are never carved; only the central flat cell
                    // at chamberFloor is written.
                    if (y <= naturalFloor)
                    {
                        if (horizontalDistance <= 10.0 && y == chamberFloor)
                        {
                            setBlock(chunk, x, y, z, Blocks.field_150348_b.func_176223_P(), protectedBlockEntities);
                        }

                        continue;
                    }

                    setBlock(chunk, x, y, z, Blocks.field_150350_a.func_176223_P(), protectedBlockEntities);
                }
            }
        }
    }

    /**
     * Tests whether a cell lies in one of five vertical pillars around the chamber; all pillar
     * parameters come from the index and seed, so every chunk sees the same pillars.
     */
    private static boolean isNaturalPillar(int x, int y, int z, Layout layout, long seed)
    {
        for (int i = 0; i < 5; i++)
        {
            // Pillars are 72° apart, each jittered by up to 0.45 radians.
            double angle =
                    i * Math.PI * 2.0 / 5.0
                            + randomUnit(i * 73, i * -101, seed ^ 0x50494c4c4152414eL) * 0.45;

            // Pillars stand 22 to 32 blocks from the chamber centre, inside its 45-block radius.
            double radial =
                    22.0 + randomUnit(i * 43, i * 59, seed ^ 0x50494c4c41525241L) * 10.0;

            double px = layout.chamberX + Math.cos(angle) * radial;
            double pz = layout.chamberZ + Math.sin(angle) * radial;

            double dx = x + 0.5 - px;
            double dz = z + 0.5 - pz;

            double pillarRadius =
                    1.8 + randomUnit(i * 29, i * 97, seed ^ 0x50494c4c41525744L) * 1.8;

            // taper is 1 at chamberY and 0 once 18 or more blocks away, so pillars are thickest at
            // mid-height and shrink to 72% at the ends. Example radius 3.0 at y 20: taper 0.11,
            // radius ≈ 2.25.
            double taper =
                    1.0 - Math.min(1.0, Math.abs(y - layout.chamberY) / 18.0);

            pillarRadius *= 0.72 + taper * 0.28;

            // Pillars only exist from y 19, the chamber floor, up to 53.
            if (dx * dx + dz * dz <= pillarRadius * pillarRadius
                    && y >= layout.treasureY - 1
                    && y <= 53)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans y 12 to 109 for Blocks.field_150348_b cells with func_196958_f above, inside the cave
     * volume, and replaces 7.5% with Blocks.field_150351_n and 5% with Blocks.field_196656_g.
     */
    private static void decorateCaveFloor(
            IChunk chunk,
            Layout layout,
            long seed,
            LongSet protectedBlockEntities
    )
    {
        ChunkPos chunkPos = chunk.func_76632_l();

        for (int localX = 0; localX < 16; localX++)
        {
            int x = chunkPos.func_180334_c() + localX;

            for (int localZ = 0; localZ < 16; localZ++)
            {
                int z = chunkPos.func_180333_d() + localZ;

                for (int y = 12; y < 110; y++)
                {
                    BlockPos floorPos = new BlockPos(x, y, z);
                    BlockPos abovePos = new BlockPos(x, y + 1, z);

                    BlockState floor = chunk.func_180495_p(floorPos);
                    BlockState above = chunk.func_180495_p(abovePos);

                    if (!floor.func_203425_a(Blocks.field_150348_b) || !above.func_196958_f())
                        continue;

                    // Tests the centre of the cell above the floor, since that is where the open
                    // cave space is.
                    if (!isInsideSpecialCave(x + 0.5, y + 1.5, z + 0.5, layout))
                        continue;

                    // Mixing y into the seed lets stacked floors in one column roll independently.
                    double roll = randomUnit(x, z, seed ^ ((long) y * -7046029254386353131L));

                    // roll is in [0, 1): below 0.075 gives the first block, 0.075 to 0.125 gives
                    // the second, and the rest stay unchanged.
                    if (roll < 0.075)
                    {
                        setBlock(chunk, x, y, z, Blocks.field_150351_n.func_176223_P(), protectedBlockEntities);
                    } else if (roll < 0.125)
                    {
                        setBlock(chunk, x, y, z, Blocks.field_196656_g.func_176223_P(), protectedBlockEntities);
                    }
                }
            }
        }
    }

    /**
     * A point counts as inside if it is in the chamber ellipsoid with 12% slack or within the
     * larger end radius plus 2 of any route segment, looser than carving so that edge floor cells
     * are included.
     */
    private static boolean isInsideSpecialCave(double x, double y, double z, Layout layout)
    {
        double dx = x - layout.chamberX;
        double dy = y - layout.chamberY;
        double dz = z - layout.chamberZ;

        double chamberShape =
                (dx * dx) / (CHAMBER_RADIUS_X * CHAMBER_RADIUS_X)
                        + (dy * dy) / (CHAMBER_RADIUS_Y * CHAMBER_RADIUS_Y)
                        + (dz * dz) / (CHAMBER_RADIUS_Z * CHAMBER_RADIUS_Z);

        if (chamberShape <= 1.12)
            return true;

        for (int i = 0; i < layout.nodes.size() - 1; i++)
        {
            Node a = layout.nodes.get(i);
            Node b = layout.nodes.get(i + 1);

            double radius = Math.max(a.radius, b.radius) + 2.0;

            if (distanceSqToSegment(x, y, z, a.x, a.y, a.z, b.x, b.y, b.z) <= radius * radius)
                return true;
        }

        return false;
    }

    private static void setBlock(
            IChunk chunk,
            int x,
            int y,
            int z,
            BlockState state,
            LongSet protectedBlockEntities
    )
    {
        // Outside 1 to 254 nothing is written, so callers may pass any y.
        if (y < 1 || y > 254)
            return;

        // Packs the coordinates the same way the protected set's entries must be packed for
        // contains to match.
        long packed = BlockPos.func_218276_a(x, y, z);

        if (protectedBlockEntities.contains(packed))
            return;

        BlockPos pos = new BlockPos(x, y, z);
        BlockState old = chunk.func_180495_p(pos);

        // Skips writes when the existing state is the same object, and never replaces a block that
        // has a tile entity.
        if (old == state || old.hasTileEntity())
            return;

        chunk.func_177436_a(pos, state, false);
    }

    /**
     * Squared distance from point p to segment a–b, found by projecting p onto the line and
     * clamping to the ends. Example a (0,0,0), b (10,0,0), p (15,3,0): t = 1.5 clamps to 1, giving
     * 25 + 9 = 34.
     */
    private static double distanceSqToSegment(
            double px,
            double py,
            double pz,
            double ax,
            double ay,
            double az,
            double bx,
            double by,
            double bz
    )
    {
        double abx = bx - ax;
        double aby = by - ay;
        double abz = bz - az;

        double apx = px - ax;
        double apy = py - ay;
        double apz = pz - az;

        double lengthSq = abx * abx + aby * aby + abz * abz;

        // Near-zero-length segments are treated as the single point a, avoiding division by almost
        // zero.
        if (lengthSq <= 0.000001)
        {
            double dx = px - ax;
            double dy = py - ay;
            double dz = pz - az;

            return dx * dx + dy * dy + dz * dz;
        }

        double t =
                (apx * abx + apy * aby + apz * abz) / lengthSq;

        t = clamp(t, 0.0, 1.0);

        double cx = ax + abx * t;
        double cy = ay + aby * t;
        double cz = az + abz * t;

        double dx = px - cx;
        double dy = py - cy;
        double dz = pz - cz;

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Horizontal distance only; Y is ignored.
     */
    private static double distance(double x, double z, double centerX, double centerZ)
    {
        double dx = x - centerX;
        double dz = z - centerZ;

        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * 2D value noise: random corner values in [−1, 1) on a grid of the given scale, blended with
     * smooth, so the output stays within [−1, 1).
     */
    private static double noise(double x, double z, double scale, long seed)
    {
        double px = x / scale;
        double pz = z / scale;

        int x0 = (int) Math.floor(px);
        int z0 = (int) Math.floor(pz);

        int x1 = x0 + 1;
        int z1 = z0 + 1;

        double tx = smooth(px - x0);
        double tz = smooth(pz - z0);

        double a = randomUnit(x0, z0, seed) * 2.0 - 1.0;
        double b = randomUnit(x1, z0, seed) * 2.0 - 1.0;
        double c = randomUnit(x0, z1, seed) * 2.0 - 1.0;
        double d = randomUnit(x1, z1, seed) * 2.0 - 1.0;

        return lerp(lerp(a, b, tx), lerp(c, d, tx), tz);
    }

    /**
     * 3D version of noise: eight hashed corners are blended along X, then Y, then Z.
     */
    private static double noise3D(double x, double y, double z, double scale, long seed)
    {
        double px = x / scale;
        double py = y / scale;
        double pz = z / scale;

        int x0 = (int) Math.floor(px);
        int y0 = (int) Math.floor(py);
        int z0 = (int) Math.floor(pz);

        int x1 = x0 + 1;
        int y1 = y0 + 1;
        int z1 = z0 + 1;

        double tx = smooth(px - x0);
        double ty = smooth(py - y0);
        double tz = smooth(pz - z0);

        double c000 = randomUnit3D(x0, y0, z0, seed) * 2.0 - 1.0;
        double c100 = randomUnit3D(x1, y0, z0, seed) * 2.0 - 1.0;
        double c010 = randomUnit3D(x0, y1, z0, seed) * 2.0 - 1.0;
        double c110 = randomUnit3D(x1, y1, z0, seed) * 2.0 - 1.0;

        double c001 = randomUnit3D(x0, y0, z1, seed) * 2.0 - 1.0;
        double c101 = randomUnit3D(x1, y0, z1, seed) * 2.0 - 1.0;
        double c011 = randomUnit3D(x0, y1, z1, seed) * 2.0 - 1.0;
        double c111 = randomUnit3D(x1, y1, z1, seed) * 2.0 - 1.0;

        double x00 = lerp(c000, c100, tx);
        double x10 = lerp(c010, c110, tx);
        double x01 = lerp(c001, c101, tx);
        double x11 = lerp(c011, c111, tx);

        double yA = lerp(x00, x10, ty);
        double yB = lerp(x01, x11, ty);

        return lerp(yA, yB, tz);
    }

    /**
     * Mixes x, z and seed into one long and scales its top 53 bits to [0, 1); the same inputs
     * always give the same value.
     */
    private static double randomUnit(int x, int z, long seed)
    {
        long value = seed;

        value ^= x * 7146057691288625177L;
        value ^= z * -7046029254386353131L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        value ^= value >>> 31;

        return (value >>> 11) * (1.0 / 9007199254740992.0);
    }

    /**
     * Same hash as randomUnit with y mixed in as well.
     */
    private static double randomUnit3D(int x, int y, int z, long seed)
    {
        long value = seed;

        value ^= x * 7146057691288625177L;
        value ^= y * -8857037895871157661L;
        value ^= z * -7046029254386353131L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        value ^= value >>> 31;

        return (value >>> 11) * (1.0 / 9007199254740992.0);
    }

    /**
     * Smoothstep 3v² − 2v³: maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends,
     * hiding grid seams.
     */
    private static double smooth(double value)
    {
        return value * value * (3.0 - 2.0 * value);
    }

    private static double lerp(double a, double b, double value)
    {
        return a + (b - a) * value;
    }

    private static double clamp(double value, double min, double max)
    {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * One control point of the tunnel polyline and the tunnel radius there.
     */
    private static class Node
    {
        private final double x;
        private final double y;
        private final double z;
        private final double radius;

        private Node(double x, double y, double z, double radius)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
        }
    }

    /**
     * Result of findEntrance: the reported entrance position and the two points that form the
     * first tunnel segment.
     */
    private static class Entrance
    {
        private final BlockPos entrancePos;

        private final double outsideX;
        private final double outsideY;
        private final double outsideZ;

        private final double insideX;
        private final double insideY;
        private final double insideZ;

        private Entrance(
                BlockPos entrancePos,
                double outsideX,
                double outsideY,
                double outsideZ,
                double insideX,
                double insideY,
                double insideZ
        )
        {
            this.entrancePos = entrancePos;

            this.outsideX = outsideX;
            this.outsideY = outsideY;
            this.outsideZ = outsideZ;

            this.insideX = insideX;
            this.insideY = insideY;
            this.insideZ = insideZ;
        }
    }

    /**
     * Everything carving needs, built once per call by createLayout and never changed afterwards.
     */
    private static class Layout
    {
        private final List<Node> nodes;
        private final BlockPos entrancePos;

        private final double chamberX;
        private final double chamberY;
        private final double chamberZ;

        private final int treasureY;

        private Layout(
                List<Node> nodes,
                BlockPos entrancePos,
                double chamberX,
                double chamberY,
                double chamberZ,
                int treasureY
        )
        {
            this.nodes = nodes;
            this.entrancePos = entrancePos;

            this.chamberX = chamberX;
            this.chamberY = chamberY;
            this.chamberZ = chamberZ;

            this.treasureY = treasureY;
        }

        /**
         * Conservative XZ-only overlap test: true if the chunk's 16×16 area touches the chamber
         * box with a 6-block margin or any segment's padded bounding box; Y is not checked.
         */
        private boolean intersects(ChunkPos chunk)
        {
            int minX = chunk.func_180334_c();
            int maxX = minX + 15;

            int minZ = chunk.func_180333_d();
            int maxZ = minZ + 15;

            if (chamberX + CHAMBER_RADIUS_X + 6 >= minX && chamberX - CHAMBER_RADIUS_X - 6 <= maxX && chamberZ + CHAMBER_RADIUS_Z + 6 >= minZ && chamberZ - CHAMBER_RADIUS_Z - 6 <= maxZ)
                return true;

            for (int i = 0; i < nodes.size() - 1; i++)
            {
                Node a = nodes.get(i);
                Node b = nodes.get(i + 1);

                // Padding of the larger end radius plus 12 covers the noise and pocket growth
                // beyond the tube radius.
                double padding = Math.max(a.radius, b.radius) + 12.0;

                double segmentMinX = Math.min(a.x, b.x) - padding;
                double segmentMaxX = Math.max(a.x, b.x) + padding;

                double segmentMinZ = Math.min(a.z, b.z) - padding;
                double segmentMaxZ = Math.max(a.z, b.z) + padding;

                if (segmentMaxX >= minX && segmentMinX <= maxX && segmentMaxZ >= minZ && segmentMinZ <= maxZ)
                    return true;
            }

            return false;
        }
    }
}
