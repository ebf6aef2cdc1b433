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

    /** The nearest spot (to 0, 0) whose surroundings within radius are all ocean, or (sea false) hold no ocean or river. */
    static BlockPos open(ServerWorld world, int radius, boolean sea) {
        for (int r = 0; r < 8000; r += 32)
            for (int x = -r; x <= r; x += 32)
                for (int z = -r; z <= r; z += 32)
                    if (Math.max(Math.abs(x), Math.abs(z)) == r && around(world, x, z, radius, sea)) return new BlockPos(x, 63, z);
        throw new IllegalStateException("no open " + (sea ? "sea" : "land"));
    }

    private static boolean around(ServerWorld world, int x, int z, int radius, boolean sea) {
        BiomeProvider biomes = world.func_72863_F().func_201711_g().func_202090_b();
        for (int dx = -radius; dx <= radius; dx += 8)
            for (int dz = -radius; dz <= radius; dz += 8) {
                if (dx * dx + dz * dz > radius * radius) continue;
                Biome.Category category = biomes.func_225526_b_((x + dx) >> 2, 16, (z + dz) >> 2).func_201856_r();
                if ((category == Biome.Category.OCEAN) != sea || !sea && category == Biome.Category.RIVER) return false;
            }
        return true;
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
