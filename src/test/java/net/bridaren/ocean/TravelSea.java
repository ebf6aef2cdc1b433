package net.bridaren.ocean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.server.ServerWorld;

/** Test input for the ocean tests: sea found in the biome provider, a boat, scripted rolls. */
final class TravelSea {
    private TravelSea() {
    }

    static boolean ocean(ServerWorld world, int x, int z) {
        BiomeProvider biomes = world.func_72863_F().func_201711_g().func_202090_b();
        return biomes.func_225526_b_(x >> 2, 0, z >> 2).func_201856_r() == Biome.Category.OCEAN;
    }

    /** Count of the five points (centre, 20 blocks out each way) that are ocean. */
    static int oceanSamples(ServerWorld world, int x, int z) {
        int n = 0;
        for (int[] d : new int[][] {{0, 0}, {20, 0}, {-20, 0}, {0, 20}, {0, -20}})
            if (ocean(world, x + d[0], z + d[1])) n++;
        return n;
    }

    /** The nearest spot (to 0, 0) whose square of radius 96 is all of one kind: ocean or not. */
    static BlockPos open(ServerWorld world, boolean sea) {
        for (int r = 0; r < 4000; r += 32)
            for (int x = -r; x <= r; x += 32)
                for (int z = -r; z <= r; z += 32) {
                    if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
                    boolean ok = true;
                    for (int dx = -96; dx <= 96 && ok; dx += 8)
                        for (int dz = -96; dz <= 96 && ok; dz += 8)
                            ok = ocean(world, x + dx, z + dz) == sea;
                    if (ok) return new BlockPos(x, 63, z);
                }
        throw new IllegalStateException("no open " + (sea ? "sea" : "land"));
    }

    /** Puts the player into a new boat on the water at (x, z). */
    static BoatEntity board(ServerPlayerEntity player, double x, double z) {
        BoatEntity boat = new BoatEntity(player.func_71121_q(), x, 62.6D, z);
        player.func_71121_q().func_217376_c(boat);
        player.func_184220_m(boat);
        return boat;
    }

    /** Sails the boat one step of (dx, dz) per tick for n ticks. */
    static void sail(net.bridaren.TestHost host, BoatEntity boat, double dx, double dz, int n) {
        for (int i = 0; i < n; i++) {
            boat.func_213293_j(dx, 0, dz);
            host.tick(1);
        }
    }

    /** The living entities the player's current ocean event spawned. */
    static List<Entity> tagged(ServerWorld world) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : world.getAllEntities())
            if (e.func_70089_S() && e.getPersistentData().func_74767_n(OceanEventInstance.TEMPORARY_TAG)) list.add(e);
        return list;
    }

    static String status(ServerPlayerEntity player) {
        return OceanTravelTracker.getStatus(player);
    }

    /** A Random whose event rolls (nextDouble) are scripted and counted; nextInt is scripted when pick >= 0. */
    static final class Rolls extends Random {
        double roll = 0.99D;
        int pick = -1;
        int rolls;

        @Override
        public double nextDouble() {
            rolls++;
            return roll;
        }

        @Override
        public int nextInt(int bound) {
            return pick >= 0 && pick < bound ? pick : super.nextInt(bound);
        }
    }
}
