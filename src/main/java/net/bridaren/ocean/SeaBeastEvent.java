/*
 * Runs an ocean event that spawns a group of one randomly chosen sea creature type in the water
 * ahead of a player, and ends once none of that group is left alive. The constructor fixes a
 * horizontal unit heading. start picks the species, places 5 to 10 mobs in a band ahead along that
 * heading and records their UUIDs. onTick, isComplete and cleanup later look those UUIDs up in the
 * world again. groupSize is fixed at spawn time, so the reward still reflects the group after
 * cleanup empties the list.
 */
package net.bridaren.ocean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class SeaBeastEvent extends OceanEventInstance {
    /**
     * Horizontal unit vector that the group is placed along; its Y is always zero.
     */
    private final Vector3d direction;
    private final List<UUID> entities = new ArrayList<>();
    private String speciesName = "Sea Beasts";
    private int groupSize;

    public SeaBeastEvent(ServerPlayerEntity player, Vector3d direction) {
        super(player);
        Vector3d flat = new Vector3d(direction.field_72450_a, 0, direction.field_72449_c);
        // The vertical part is dropped and the rest is normalized. A vertical or zero heading
        // (squared length under 0.0001) falls back to +Z, so later offsets never scale by a zero
        // vector.
        this.direction = flat.func_189985_c() < 0.0001 ? new Vector3d(0, 0, 1) : flat.func_72432_b();
    }

    @Override
    public boolean start(ServerWorld world, ServerPlayerEntity player) {
        List<OceanRegistryResolver.ResolvedSeaCreature> creatures = OceanRegistryResolver.getSeaCreatures();
        if (creatures.isEmpty()) {
            player.func_146105_b(new StringTextComponent("Journey could not find any MMnM sea creatures in the entity registry.").func_240699_a_(TextFormatting.RED), false);
            return false;
        }

        OceanRegistryResolver.ResolvedSeaCreature creature = creatures.get(world.field_73012_v.nextInt(creatures.size()));
        speciesName = creature.getDisplayName();
        // Aims for 5 to 10 mobs. side is the heading turned 90 degrees in the horizontal plane,
        // e.g. heading (0,0,1) gives side (-1,0,0).
        int target = 5 + world.field_73012_v.nextInt(6);
        Vector3d side = new Vector3d(-direction.field_72449_c, 0, direction.field_72450_a);

        // An attempt can fail on a column without water or a null entity, so attempts are capped
        // at five per target mob (e.g. 40 for a target of 8). The group can therefore end up
        // smaller than target.
        for (int i = 0; i < target * 5 && entities.size() < target; i++) {
            // Spots lie 22 to 44 blocks ahead and up to 14 blocks to either side of the heading
            // line.
            double forward = 22 + world.field_73012_v.nextDouble() * 22;
            double lateral = -14 + world.field_73012_v.nextDouble() * 28;
            double x = player.func_226277_ct_() + direction.field_72450_a * forward + side.field_72450_a * lateral;
            double z = player.func_226281_cx_() + direction.field_72449_c * forward + side.field_72449_c * lateral;
            int blockX = MathHelper.func_76128_c(x), blockZ = MathHelper.func_76128_c(z);
            int waterY = findWaterY(world, blockX, blockZ);
            if (waterY == Integer.MIN_VALUE)
                continue;

            Entity entity = creature.getType().func_200721_a(world);
            if (entity == null)
                continue;

            // Centred in the block and a quarter block above the found water block, with a random
            // yaw.
            entity.func_70012_b(blockX + 0.5, waterY + 0.25, blockZ + 0.5, world.field_73012_v.nextFloat() * 360, 0);
            markTemporary(entity);
            if (entity instanceof MobEntity) {
                MobEntity mob = (MobEntity) entity;
                // Any exception from spawn initialization is swallowed, so the mob still enters
                // the world rather than aborting the event.
                try {
                    mob.func_213386_a(world, world.func_175649_E(new BlockPos(blockX, waterY, blockZ)), SpawnReason.EVENT, null, null);
                } catch (Exception ignored) {
                }

                // Made persistent and aimed at the player before it is added to the world.
                mob.func_110163_bv();
                mob.func_70624_b(player);
            }
            // Only entities the world accepts are tracked, so groupSize counts real spawns.
            if (world.func_217376_c(entity))
                entities.add(entity.func_110124_au());
        }

        groupSize = entities.size();
        // With no accepted spawns the event fails and sends no alert.
        if (groupSize <= 0)
            return false;

        player.func_146105_b(new StringTextComponent("⚠ Ocean Event: ").func_240701_a_(TextFormatting.RED, TextFormatting.BOLD)
                .func_230529_a_(new StringTextComponent(groupSize + " " + speciesName + " are attacking!").func_240699_a_(TextFormatting.GOLD)), false);
        return true;
    }

    @Override
    protected void onTick(ServerWorld world, ServerPlayerEntity player) {
        // Every 10 ticks the player is reapplied as target for each tracked mob that is still
        // loaded and alive, so the group keeps chasing them.
        if (ageTicks % 10 != 0)
            return;
        for (UUID id : entities) {
            Entity entity = world.func_217461_a(id);
            if (entity instanceof MobEntity && entity.func_70089_S()) {
                MobEntity mob = (MobEntity) entity;
                mob.func_70624_b(player);
            }
        }
    }

    @Override
    protected boolean isComplete(ServerWorld world) {
        // An empty list means start never succeeded or cleanup already ran, and neither is treated
        // as completion.
        if (entities.isEmpty())
            return false;

        for (UUID id : entities) {
            Entity entity = world.func_217461_a(id);
            // Any one loaded, living entity that still belongs to this event keeps it running;
            // UUIDs that no longer resolve count as gone.
            if (entity != null && entity.func_70089_S() && belongsToThisEvent(entity))
                return false;
        }
        return true;
    }

    @Override
    public void cleanup(ServerWorld world) {
        for (UUID id : entities) {
            Entity entity = world.func_217461_a(id);
            // Only entities that belongsToThisEvent still accepts are removed, but the list is
            // cleared regardless.
            if (entity != null && belongsToThisEvent(entity))
                entity.func_70106_y();
        }
        entities.clear();
    }

    @Override
    public void reward(ServerPlayerEntity player) {
        OceanRewardManager.rewardSeaBeast(player, groupSize);
    }

    @Override
    public String getName() {
        return "Sea Beast Attack";
    }

    @Override
    protected double getAbandonDistance() {
        return OceanSettings.SEA_BEAST_ABANDON_DISTANCE;
    }

    @Override
    protected int getMaxAge() {
        return OceanSettings.SEA_BEAST_MAX_TIME;
    }

    private int findWaterY(ServerWorld world, int x, int z) {
        // Scans from two above to 14 below sea level and returns the highest water block in that
        // column, e.g. sea level 63 checks 65 down to 49. Integer.MIN_VALUE means no water was
        // found.
        int sea = world.func_181545_F();
        for (int y = sea + 2; y >= sea - 14; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (world.func_204610_c(pos).func_206884_a(FluidTags.field_206959_a))
                return y;
        }
        return Integer.MIN_VALUE;
    }
}
