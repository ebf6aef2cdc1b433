/*
 * Measures each player's horizontal boat travel over ocean and rolls for a random ocean event at a
 * fixed distance interval. tick() expects one call per player per server tick, since cooldown and
 * inactivity are counted in calls. It freezes progress while OceanEventManager reports an active
 * event, and resets the trip after a dimension change or 200 consecutive off-sea calls. State
 * lives in a static map keyed by func_110124_au(). Every public method that reads state creates it
 * lazily, and forget() drops it.
 */
package net.bridaren.ocean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.server.ServerWorld;

public final class OceanTravelTracker
{
    private static final Map<UUID, TravelState> STATES = new HashMap<>();

    private OceanTravelTracker()
    {
    }

    public static void tick(ServerPlayerEntity player)
    {
        // The cooldown counts down on every call, even while off sea or during an event.
        TravelState state = STATES.computeIfAbsent(player.func_110124_au(), ignored -> new TravelState());
        if (state.cooldownTicks > 0)
            state.cooldownTicks--;

        String dim = player.field_70170_p.func_234923_W_().func_240901_a_().toString();
        // A null dimension on the first call also lands here, so a fresh state starts its trip
        // cleanly. A change of dimension discards distance gathered elsewhere.
        if (state.dimension == null || !state.dimension.equals(dim))
        {
            state.resetTrip();
            state.dimension = dim;
        }

        // While an event is active, travel progress is frozen instead of reset.
        if (OceanEventManager.hasActive(player))
        {
            // The position is recaptured during an event, so the first delta afterwards is
            // measured from the latest spot rather than from where the event began.
            state.capture(player);
            return;
        }

        boolean boat = player.func_184187_bx() instanceof BoatEntity;
        boolean sea = boat && isAtSea(player);
        if (!sea)
        {
            state.inactiveTicks++;
            // Only consecutive off-sea calls count, because any sea call sets inactiveTicks back
            // to 0. Clearing hasLastPosition means re-entering the sea records a new base instead
            // of counting the gap.
            if (state.inactiveTicks >= OceanSettings.TRIP_RESET_TIME)
                state.resetTrip();
            state.hasLastPosition = false;
            return;
        }

        state.inactiveTicks = 0;
        if (!state.hasLastPosition)
        {
            state.capture(player);
            return;
        }

        // Only X and Z are used, so vertical motion never adds distance.
        double dx = player.func_226277_ct_() - state.lastX;
        double dz = player.func_226281_cx_() - state.lastZ;
        double delta = Math.sqrt(dx * dx + dz * dz);
        // The capture happens before the filter, so a rejected jump such as a teleport becomes the
        // new base instead of being counted later.
        state.capture(player);

        // Deltas of 0.01 or less count as idle. Deltas above 8 are ignored, and neither adds to
        // any total.
        if (delta <= 0.01D || delta > OceanSettings.MAX_COUNTED_DISTANCE_PER_TICK)
            return;

        state.totalDistance += delta;
        if (state.totalDistance < OceanSettings.INITIAL_TRAVEL_DISTANCE)
            return;

        // During cooldown the carry is zeroed on each call, so travel in that window never banks
        // extra rolls.
        if (state.cooldownTicks > 0)
        {
            state.distanceSinceCheck = 0.0D;
            return;
        }

        state.distanceSinceCheck += delta;
        // A single large delta can trigger several checks. For example, a carry of 4 plus a delta
        // of 7 gives 11, which makes two 5% rolls and leaves 1. A roll that wins but whose start
        // call returns false keeps the loop going.
        while (state.distanceSinceCheck >= OceanSettings.EVENT_CHECK_DISTANCE)
        {
            state.distanceSinceCheck -= OceanSettings.EVENT_CHECK_DISTANCE;
            if (player.func_70681_au().nextDouble() < OceanSettings.EVENT_CHANCE && OceanEventManager.startRandomEvent(player, getDirection(player)))
            {
                state.distanceSinceCheck = 0.0D;
                return;
            }
        }
    }

    public static void startCooldown(ServerPlayerEntity player, int ticks)
    {
        TravelState state = STATES.computeIfAbsent(player.func_110124_au(), ignored -> new TravelState());
        // Keeps the longer cooldown: an existing 900 stays 900 when 800 is requested.
        state.cooldownTicks = Math.max(state.cooldownTicks, ticks);
        state.distanceSinceCheck = 0.0D;
    }

    /**
     * Uses the boat's horizontal motion when it is large enough, then the player's horizontal look
     * vector, and finally the unit vector (0, 0, 1). The Y component is always zero.
     */
    public static Vector3d getDirection(ServerPlayerEntity player)
    {
        Entity boat = player.func_184187_bx();
        if (boat != null)
        {
            Vector3d motion = boat.func_213322_ci();
            Vector3d horizontal = new Vector3d(motion.field_72450_a, 0.0D, motion.field_72449_c);
            if (horizontal.func_189985_c() > 0.0025D)
                return horizontal.func_72432_b();
        }

        Vector3d look = player.func_70040_Z();
        Vector3d horizontal = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (horizontal.func_189985_c() > 0.0001D)
            return horizontal.func_72432_b();

        return new Vector3d(0.0D, 0.0D, 1.0D);
    }

    public static String getStatus(ServerPlayerEntity player)
    {
        TravelState state = STATES.computeIfAbsent(player.func_110124_au(), ignored -> new TravelState());
        // Cooldown is shown in seconds at 20 ticks each, so 800 ticks shows as 40.0s.
        return String.format("travel=%.1f | rollDistance=%.1f/%.1f | cooldown=%.1fs | event=%s",
            state.totalDistance,
            state.distanceSinceCheck,
            OceanSettings.EVENT_CHECK_DISTANCE,
            state.cooldownTicks / 20.0D,
            OceanEventManager.getActiveName(player));
    }

    public static void reset(ServerPlayerEntity player)
    {
        TravelState state = STATES.computeIfAbsent(player.func_110124_au(), ignored -> new TravelState());
        state.resetTrip();
        // Unlike resetTrip alone, this also clears the cooldown. The dimension is kept.
        state.cooldownTicks = 0;
    }

    public static void forget(ServerPlayerEntity player)
    {
        STATES.remove(player.func_110124_au());
    }

    private static boolean isAtSea(ServerPlayerEntity player)
    {
        ServerWorld world = (ServerWorld) player.field_70170_p;
        int x = player.func_233580_cy_().func_177958_n();
        int z = player.func_233580_cy_().func_177952_p();
        // Samples five columns, the player's own and four 20 blocks away along each axis.
        // Requiring 4 means one non-ocean sample is tolerated, for example near a small island.
        int r = 20;
        int ocean = 0;
        if (isOcean(world, x, z)) ocean++;
        if (isOcean(world, x + r, z)) ocean++;
        if (isOcean(world, x - r, z)) ocean++;
        if (isOcean(world, x, z + r)) ocean++;
        if (isOcean(world, x, z - r)) ocean++;
        return ocean >= 4;
    }

    private static boolean isOcean(ServerWorld world, int x, int z)
    {
        BlockPos pos = new BlockPos(x, world.func_181545_F(), z);
        return world.func_226691_t_(pos).func_201856_r() == Biome.Category.OCEAN;
    }

    private static class TravelState
    {
        private double totalDistance;
        private double distanceSinceCheck;
        private double lastX;
        private double lastZ;
        private int cooldownTicks;
        private int inactiveTicks;
        private boolean hasLastPosition;
        private String dimension;

        private void capture(ServerPlayerEntity player)
        {
            this.lastX = player.func_226277_ct_();
            this.lastZ = player.func_226281_cx_();
            this.hasLastPosition = true;
        }

        /**
         * Leaves cooldownTicks, dimension and the stale lastX/lastZ untouched. The cleared
         * hasLastPosition makes the next sea call recapture a base.
         */
        private void resetTrip()
        {
            this.totalDistance = 0.0D;
            this.distanceSinceCheck = 0.0D;
            this.inactiveTicks = 0;
            this.hasLastPosition = false;
        }
    }
}
