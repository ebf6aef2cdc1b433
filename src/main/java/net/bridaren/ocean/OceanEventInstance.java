/*
 * Base class for one player's ocean event. The constructor records the owner, dimension and
 * horizontal center. tick then runs a fixed check order and returns a TickResult that
 * OceanEventManager acts on: it stops on death or a dimension change, counts age and time spent
 * outside the abandon radius, and only then calls the subclass's onTick and isComplete. Entities
 * spawned for an event carry its id, so the event can find them and the join hook can purge them
 * once no live event claims them.
 */
package net.bridaren.ocean;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public abstract class OceanEventInstance
{
    public static final String TEMPORARY_TAG = "JourneyOceanTemporary";
    public static final String EVENT_ID_TAG = "JourneyOceanEventId";
    public static final String OWNER_TAG = "JourneyOceanOwner";

    /**
     * Random per instance and written into spawned entities as a string. belongsToThisEvent and
     * OceanEventManager.isKnownEvent compare against that string.
     */
    protected final UUID eventId = UUID.randomUUID();
    protected final UUID owner;
    protected final RegistryKey<World> dimension;
    protected final double centerX;
    protected final double centerZ;
    protected int ageTicks;
    protected int abandonTicks;

    protected OceanEventInstance(ServerPlayerEntity player)
    {
        this.owner = player.func_110124_au();
        this.dimension = player.field_70170_p.func_234923_W_();
        this.centerX = player.func_226277_ct_();
        this.centerZ = player.func_226281_cx_();
    }

    public abstract boolean start(ServerWorld level, ServerPlayerEntity player);

    public final TickResult tick(ServerWorld level, ServerPlayerEntity player)
    {
        // A dead player fails the event before age advances.
        if (!player.func_70089_S())
            return TickResult.FAILED;
        if (!dimension.equals(player.field_70170_p.func_234923_W_()))
            return TickResult.ABANDONED;

        ageTicks++;

        double dx = player.func_226277_ct_() - centerX;
        double dz = player.func_226281_cx_() - centerZ;
        // Squared distances avoid a square root. For example, with a 64-block radius and the
        // player 50 blocks out on both axes, 5000 is greater than 4096, so the counter grows.
        // Coming back inside sets it to zero, so only consecutive ticks outside count toward
        // ABANDON_GRACE.
        if (dx * dx + dz * dz > getAbandonDistance() * getAbandonDistance())
            abandonTicks++;
        else
            abandonTicks = 0;

        // Abandonment is checked before max age, so if both trip in the same tick the result is
        // ABANDONED. onTick is skipped on any terminal result.
        if (abandonTicks >= OceanSettings.ABANDON_GRACE)
            return TickResult.ABANDONED;
        if (ageTicks >= getMaxAge())
            return TickResult.FAILED;

        onTick(level, player);
        return isComplete(level) ? TickResult.SUCCESS : TickResult.RUNNING;
    }

    protected void markTemporary(Entity entity)
    {
        entity.getPersistentData().func_74757_a(TEMPORARY_TAG, true);
        entity.getPersistentData().func_74778_a(EVENT_ID_TAG, eventId.toString());
        entity.getPersistentData().func_74778_a(OWNER_TAG, owner.toString());
    }

    protected boolean belongsToThisEvent(Entity entity)
    {
        return eventId.toString().equals(entity.getPersistentData().func_74779_i(EVENT_ID_TAG));
    }

    protected abstract void onTick(ServerWorld level, ServerPlayerEntity player);

    protected abstract boolean isComplete(ServerWorld level);

    public abstract void cleanup(ServerWorld level);

    public abstract void reward(ServerPlayerEntity player);

    public abstract String getName();

    protected abstract double getAbandonDistance();

    protected abstract int getMaxAge();

    public UUID getEventId()
    {
        return eventId;
    }

    public RegistryKey<World> getDimension()
    {
        return dimension;
    }

    public enum TickResult
    {
        RUNNING,
        SUCCESS,
        ABANDONED,
        FAILED
    }
}
