/*
 * Runs an ocean event that scatters whirlpool entities across the route ahead of a player, and
 * ends once the player has sailed past the farthest one. start first places one whirlpool near the
 * route's centre line, then fills random non-overlapping spots around it. It records each entity's
 * UUID and its footprint in two lists. The footprints drive the overlap checks and
 * furthestForward, which isComplete compares with the owner's progress along the heading from
 * centerX/centerZ. If too few whirlpools spawn, start undoes its work through cleanup and fails.
 */
package net.bridaren.ocean.event;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bridaren.entity.WhirlpoolEntity;
import net.bridaren.init.JourneyEntities;
import net.bridaren.ocean.OceanEventInstance;
import net.bridaren.ocean.OceanRewardManager;
import net.bridaren.ocean.OceanSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class WhirlpoolFieldEvent extends OceanEventInstance {
    private final Vector3d direction;
    private final List<UUID> entities = new ArrayList<>();
    private final List<WhirlpoolSpawn> spawns = new ArrayList<>();
    /**
     * Largest forward distance plus radius of any spawned whirlpool, measured from the event
     * centre along the heading. It stays 0 until a spawn succeeds.
     */
    private double furthestForward;
    /**
     * Amount passed to rewardSeaBeast; start recomputes it from the spawn count and the largest
     * diameter.
     */
    private int rewardEquivalent = 5;

    public WhirlpoolFieldEvent(ServerPlayerEntity player, Vector3d direction) {
        super(player);
        Vector3d flat = new Vector3d(direction.field_72450_a, 0, direction.field_72449_c);
        this.direction = flat.func_189985_c() < 0.0001 ? new Vector3d(0, 0, 1) : flat.func_72432_b();
    }

    @Override
    public boolean start(ServerWorld world, ServerPlayerEntity player) {
        // The target count is uniform between the configured minimum and maximum, both inclusive,
        // and the blocking whirlpool counts toward it.
        int target = OceanSettings.WHIRLPOOL_MIN_COUNT + world.field_73012_v.nextInt(OceanSettings.WHIRLPOOL_MAX_COUNT - OceanSettings.WHIRLPOOL_MIN_COUNT + 1);
        Vector3d side = new Vector3d(-direction.field_72449_c, 0, direction.field_72450_a);
        // Placed before the loop so it comes first in spawns, and later whirlpools avoid it
        // through overlaps.
        spawnBlockingWhirlpool(world, player, side);

        // Capped at 180 attempts, because spots that overlap earlier whirlpools or have no water
        // surface are skipped.
        for (int i = 0; i < 180 && entities.size() < target; i++) {
            float radius = (OceanSettings.WHIRLPOOL_MIN_DIAMETER + world.field_73012_v.nextFloat() * (OceanSettings.WHIRLPOOL_MAX_DIAMETER - OceanSettings.WHIRLPOOL_MIN_DIAMETER)) / 2.0F;
            double forward = 8 + world.field_73012_v.nextDouble() * 30;
            double lateral = -20 + world.field_73012_v.nextDouble() * 40;
            // In 30% of attempts the spot comes from a tighter zone, 5 to 21 blocks ahead and up
            // to 13 to the side, instead of 8 to 38 ahead and up to 20 to the side. This packs
            // more whirlpools near the start.
            if (world.field_73012_v.nextDouble() < 0.30) {
                forward = 5 + world.field_73012_v.nextDouble() * 16;
                lateral = -13 + world.field_73012_v.nextDouble() * 26;
            }

            double x = centerX + direction.field_72450_a * forward + side.field_72450_a * lateral;
            double z = centerZ + direction.field_72449_c * forward + side.field_72449_c * lateral;
            if (overlaps(x, z, radius))
                continue;
            double surface = findWaterSurface(world, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
            if (Double.isNaN(surface))
                continue;
            spawnWhirlpool(world, x, surface, z, radius, forward);
        }

        if (entities.size() < OceanSettings.WHIRLPOOL_MIN_COUNT) {
            // cleanup removes any whirlpools already spawned, so a failed start leaves none
            // behind.
            cleanup(world);
            return false;
        }

        float largest = 0;
        for (WhirlpoolSpawn spawn : spawns)
            largest = Math.max(largest, spawn.radius * 2);
        // Starts at 5, adds one per whirlpool beyond two and one more if any diameter reaches 15,
        // capped at 10. E.g. 4 whirlpools with a 16-block one give 5+2+1=8, while 8 whirlpools
        // give 12, which is capped to 10.
        rewardEquivalent = Math.min(10, 5 + Math.max(0, entities.size() - 2) + (largest >= 15 ? 1 : 0));
        player.func_146105_b(new StringTextComponent("🌀 Ocean Event: Whirlpool Field!")
                .func_240701_a_(TextFormatting.AQUA, TextFormatting.BOLD), false);
        player.func_146105_b(new StringTextComponent(entities.size() + " whirlpools have formed around your route. Escape the field!")
                .func_240699_a_(TextFormatting.BLUE), false);
        return true;
    }

    private void spawnBlockingWhirlpool(ServerWorld world, ServerPlayerEntity player, Vector3d side) {
        for (int attempt = 0; attempt < 12; attempt++) {
            // Diameter 8 to 17 (radius 4 to 8.5), placed 8 to 16 blocks ahead and within 3.5
            // blocks of the centre line so it sits across the path. It gets up to 12 tries; if
            // none finds water, start goes on without it.
            float radius = (8.0F + world.field_73012_v.nextFloat() * 9.0F) / 2.0F;
            double forward = 8 + world.field_73012_v.nextDouble() * 8;
            double lateral = -3.5 + world.field_73012_v.nextDouble() * 7.0;
            double x = centerX + direction.field_72450_a * forward + side.field_72450_a * lateral;
            double z = centerZ + direction.field_72449_c * forward + side.field_72449_c * lateral;
            double surface = findWaterSurface(world, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
            if (!Double.isNaN(surface)) {
                spawnWhirlpool(world, x, surface, z, radius, forward);
                return;
            }
        }
    }

    private void spawnWhirlpool(ServerWorld world, double x, double surface, double z, float radius, double forward) {
        WhirlpoolEntity entity = JourneyEntities.WHIRLPOOL.get().func_200721_a(world);
        if (entity == null)
            return;
        // Set slightly above the water surface height that findWaterSurface returned.
        entity.func_70012_b(x, surface + 0.015, z, 0, 0);
        entity.setRadius(radius);
        markTemporary(entity);
        // A rejected entity is not tracked, so it neither counts toward target nor blocks later
        // spots.
        if (!world.func_217376_c(entity))
            return;

        entities.add(entity.func_110124_au());
        spawns.add(new WhirlpoolSpawn(x, z, radius));
        // This whirlpool's far edge along the heading, e.g. forward 30 and radius 6 give 36.
        furthestForward = Math.max(furthestForward, forward + radius);
    }

    private boolean overlaps(double x, double z, float radius) {
        for (WhirlpoolSpawn spawn : spawns) {
            double dx = x - spawn.x;
            double dz = z - spawn.z;
            // Centres must be at least both radii plus 2 blocks apart, e.g. radii 4 and 5 need 11.
            // The comparison uses squares to avoid a square root.
            double r = radius + spawn.radius + 2.0;
            if (dx * dx + dz * dz < r * r)
                return true;
        }
        return false;
    }

    @Override
    protected void onTick(ServerWorld world, ServerPlayerEntity player) {
    }

    @Override
    protected boolean isComplete(ServerWorld world) {
        // The event never completes in its first 40 ticks, nor while no whirlpool is tracked.
        if (ageTicks < 40 || entities.isEmpty())
            return false;
        ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(owner);
        // If the owner is not in the player list, the event keeps running.
        if (player == null)
            return false;
        double dx = player.func_226277_ct_() - centerX;
        double dz = player.func_226281_cx_() - centerZ;
        // The dot product with the unit heading gives signed progress from the centre. The player
        // must pass the farthest far edge by 10 blocks, e.g. an edge at 36 needs progress of 46.
        double forwardProgress = dx * direction.field_72450_a + dz * direction.field_72449_c;
        return forwardProgress >= furthestForward + 10;
    }

    @Override
    public void cleanup(ServerWorld world) {
        for (UUID id : entities) {
            Entity entity = world.func_217461_a(id);
            if (entity != null && belongsToThisEvent(entity))
                entity.func_70106_y();
        }
        // Both lists are emptied together so they stay in step.
        entities.clear();
        spawns.clear();
    }

    @Override
    public void reward(ServerPlayerEntity player) {
        player.func_146105_b(new StringTextComponent("You escaped the whirlpool field!")
                .func_240701_a_(TextFormatting.AQUA, TextFormatting.BOLD), false);
        // Reuses the sea-beast reward with rewardEquivalent passed as the group size.
        OceanRewardManager.rewardSeaBeast(player, rewardEquivalent);
    }

    @Override
    public String getName() {
        return "Whirlpool Field";
    }

    @Override
    protected double getAbandonDistance() {
        return OceanSettings.WHIRLPOOL_ABANDON_DISTANCE;
    }

    @Override
    protected int getMaxAge() {
        return OceanSettings.WHIRLPOOL_MAX_TIME;
    }

    private double findWaterSurface(ServerWorld world, int x, int z) {
        int sea = world.func_181545_F();
        // Scans from 4 above to 10 below sea level for the first water block with no water above
        // it. It returns that block's top face, y+1; NaN means no surface in range.
        for (int y = sea + 4; y >= sea - 10; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!world.func_204610_c(pos).func_206884_a(FluidTags.field_206959_a))
                continue;
            BlockPos above = pos.func_177984_a();
            if (!world.func_204610_c(above).func_206884_a(FluidTags.field_206959_a))
                return y + 1.0;
        }
        return Double.NaN;
    }

    /**
     * Footprint of a spawned whirlpool, used for overlap checks and the largest-diameter bonus.
     */
    private static class WhirlpoolSpawn {
        private final double x, z;
        private final float radius;

        private WhirlpoolSpawn(double x, double z, float radius) {
            this.x = x;
            this.z = z;
            this.radius = radius;
        }
    }
}
