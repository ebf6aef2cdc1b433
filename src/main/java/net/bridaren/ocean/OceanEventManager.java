/*
 * Keeps at most one active ocean event per player UUID and runs its lifecycle. An event is
 * started, ticked through its TickResult, rewarded or given a cooldown, and then cleaned up in the
 * world of the dimension it started in. The static ACTIVE map is the only record of live events.
 * The entity-join hook consults it through isKnownEvent to remove stray tagged entities.
 */
package net.bridaren.ocean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.bridaren.ocean.event.RoughSeasEvent;
import net.bridaren.ocean.event.TornadoFieldEvent;
import net.bridaren.ocean.event.WhirlpoolFieldEvent;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class OceanEventManager
{
    /**
     * Keyed by player UUID. Entries are added before start and removed on failed start, on any
     * terminal tick result and on cancel.
     */
    private static final Map<UUID, OceanEventInstance> ACTIVE = new HashMap<>();

    private OceanEventManager()
    {
    }

    public static boolean hasActive(ServerPlayerEntity player)
    {
        return ACTIVE.containsKey(player.func_110124_au());
    }

    public static boolean startRandomEvent(ServerPlayerEntity player, Vector3d direction)
    {
        if (hasActive(player) || RoughSeasEvent.isInsideAnyStorm(player))
            return false;

        // The thresholds overlap rather than form exclusive bands. A roll of 20 can try rough seas
        // (if below the weight), then tornado, then whirlpool. A roll of 30 skips tornado and
        // tries whirlpool. A roll of 80 goes straight to the fallback chain, which tries every
        // type, sea beast first.
        int roll = player.func_70681_au().nextInt(100);
        if (roll < OceanSettings.ROUGH_SEAS_EVENT_WEIGHT && startRoughSeas(player, direction))
            return true;
        if (roll < 26 && startTornado(player, direction))
            return true;
        if (roll < 54 && startWhirlpool(player, direction))
            return true;

        // Each failed attempt removes its map entry, so the next type in the chain can still
        // register.
        if (startSeaBeast(player, direction))
            return true;
        if (startWhirlpool(player, direction))
            return true;
        if (startTornado(player, direction))
            return true;
        return startRoughSeas(player, direction);
    }

    public static boolean startSeaBeast(ServerPlayerEntity player, Vector3d direction)
    {
        return start(player, new SeaBeastEvent(player, direction));
    }

    public static boolean startWhirlpool(ServerPlayerEntity player, Vector3d direction)
    {
        return start(player, new WhirlpoolFieldEvent(player, direction));
    }

    public static boolean startTornado(ServerPlayerEntity player, Vector3d direction)
    {
        return start(player, new TornadoFieldEvent(player, direction));
    }

    public static boolean startRoughSeas(ServerPlayerEntity player, Vector3d direction)
    {
        return start(player, new RoughSeasEvent(player, direction));
    }

    public static boolean startRoughSeas(ServerPlayerEntity player, Vector3d direction, int level)
    {
        return start(player, new RoughSeasEvent(player, direction, level));
    }

    private static boolean start(ServerPlayerEntity player, OceanEventInstance event)
    {
        if (hasActive(player))
            return false;

        ServerWorld world = (ServerWorld) player.field_70170_p;
        // The event is registered before start runs, so entities that start tags and spawns are
        // found by isKnownEvent. Registering afterwards would let onEntityJoin remove them as they
        // join.
        ACTIVE.put(player.func_110124_au(), event);

        boolean started;
        try
        {
            started = event.start(world, player);
        }
        catch (Exception e)
        {
            started = false;
            e.printStackTrace();
        }

        // A false return or a thrown exception both unregister the event and run cleanup in the
        // player's current world.
        if (!started)
        {
            ACTIVE.remove(player.func_110124_au());
            event.cleanup(world);
            return false;
        }
        return true;
    }

    public static void tick(ServerPlayerEntity player)
    {
        OceanEventInstance event = ACTIVE.get(player.func_110124_au());
        if (event == null)
            return;

        ServerWorld currentWorld = (ServerWorld) player.field_70170_p;
        OceanEventInstance.TickResult result = event.tick(currentWorld, player);

        if (result == OceanEventInstance.TickResult.RUNNING)
            return;

        // event.tick used the player's current world, but cleanup looks up the event's own
        // dimension, because an ABANDONED result can come from the player having changed
        // dimension.
        ServerWorld eventWorld = getEventWorld(player, event);

        // The result decides the cooldown length: SUCCESS, ABANDONED and FAILED each use their own
        // OceanSettings value, and only SUCCESS grants a reward.
        if (result == OceanEventInstance.TickResult.SUCCESS)
        {
            event.reward(player);
            OceanTravelTracker.startCooldown(player, OceanSettings.SUCCESS_COOLDOWN);
        }

        if (result == OceanEventInstance.TickResult.ABANDONED)
        {
            player.func_146105_b(new StringTextComponent("Ocean event abandoned. No reward. Event cooldown started.").func_240699_a_(TextFormatting.GRAY), false);
            OceanTravelTracker.startCooldown(player, OceanSettings.ABANDON_COOLDOWN);
        }

        if (result == OceanEventInstance.TickResult.FAILED)
        {
            player.func_146105_b(new StringTextComponent("Ocean event expired. No reward.").func_240699_a_(TextFormatting.GRAY), false);
            OceanTravelTracker.startCooldown(player, OceanSettings.FAILED_COOLDOWN);
        }

        // Cleanup is skipped when no server or world is found, but the entry is still removed
        // below.
        if (eventWorld != null)
            event.cleanup(eventWorld);

        ACTIVE.remove(player.func_110124_au());
    }

    public static void cancel(ServerPlayerEntity player, boolean punishmentCooldown)
    {
        // Removing first makes a repeated cancel a no-op, and the penalty cooldown applies only
        // when an event actually existed.
        OceanEventInstance event = ACTIVE.remove(player.func_110124_au());
        if (event == null)
            return;

        ServerWorld world = getEventWorld(player, event);
        if (world != null)
            event.cleanup(world);

        if (punishmentCooldown)
            OceanTravelTracker.startCooldown(player, OceanSettings.ABANDON_COOLDOWN);
    }

    public static boolean isKnownEvent(String eventId)
    {
        if (eventId == null || eventId.isEmpty())
            return false;

        // Linear scan over all active events, comparing string forms of their UUIDs.
        for (OceanEventInstance event : ACTIVE.values())
        {
            if (event.getEventId().toString().equals(eventId))
                return true;
        }
        return false;
    }

    public static String getActiveName(ServerPlayerEntity player)
    {
        OceanEventInstance event = ACTIVE.get(player.func_110124_au());
        return event == null ? "none" : event.getName();
    }

    private static ServerWorld getEventWorld(ServerPlayerEntity player, OceanEventInstance event)
    {
        if (player.func_184102_h() == null)
            return null;
        return player.func_184102_h().func_71218_a(event.getDimension());
    }
}
