package net.bridaren.ocean;

public final class OceanSettings
{
    // Once the initial travel distance is covered, every further 5 blocks of boat
    // travel rolls for an ocean event.
    // With EVENT_CHANCE = 0.05, the expected random-event pace is about one event
    // every 100 blocks of valid boat travel.
    public static final double INITIAL_TRAVEL_DISTANCE = 100.0D;
    /**
     * Rolls left over from a larger step carry into the next tick, so no distance is lost between
     * checks.
     */
    public static final double EVENT_CHECK_DISTANCE = 5.0D;
    public static final double EVENT_CHANCE = 0.05D;

    // Short post-event grace period after victory/escape/terminal failure. Events are
    // prevented from starting while this is active, but missed travel does not accumulate.
    public static final int SUCCESS_COOLDOWN = 800;
    /**
     * All cooldowns are ticks. At 20 per tick-second, 1200 is 60 seconds.
     */
    public static final int ABANDON_COOLDOWN = 1200;
    public static final int FAILED_COOLDOWN = 800;

    /**
     * Consecutive ticks away from a boat at sea before travel progress is wiped, here 10 seconds.
     * Brief dismounts keep the trip.
     */
    public static final int TRIP_RESET_TIME = 200;
    // Keeps /tp, knockback, portals, and other teleports from counting as massive
    // movement-distance jumps. Normal boat movement is well below this per tick.
    public static final double MAX_COUNTED_DISTANCE_PER_TICK = 8.0D;
    public static final int ABANDON_GRACE = 100;

    public static final double SEA_BEAST_ABANDON_DISTANCE = 180.0D;
    public static final int SEA_BEAST_MAX_TIME = 6000;

    public static final double WHIRLPOOL_ABANDON_DISTANCE = 250.0D;
    public static final int WHIRLPOOL_MAX_TIME = 3600;

    // Number of whirlpools in an encounter.
    public static final int WHIRLPOOL_MIN_COUNT = 2;
    public static final int WHIRLPOOL_MAX_COUNT = 7;

    // Whirlpool diameter range.
    public static final float WHIRLPOOL_MIN_DIAMETER = 5.0F;
    public static final float WHIRLPOOL_MAX_DIAMETER = 20.0F;

    public static final double TORNADO_ABANDON_DISTANCE = 250.0D;
    public static final int TORNADO_MAX_TIME = 3600;
    public static final int TORNADO_MIN_COUNT = 2;
    public static final int TORNADO_MAX_COUNT = 5;
    public static final double TORNADO_MIN_SEPARATION = 12.0D;

    // Random-roll weight of the Rough Seas event group.
    public static final int ROUGH_SEAS_EVENT_WEIGHT = 8;

    public static final double ROUGH_SEAS_MIN_RADIUS = 180.0D;
    public static final double ROUGH_SEAS_MAX_RADIUS = 220.0D;

    // Distance at which a Rough Seas encounter is abandoned.
    public static final double ROUGH_SEAS_ABANDON_DISTANCE = 900.0D;

    // Ticks clear of the storm (five seconds) needed to escape Rough Seas.
    public static final int ROUGH_SEAS_ESCAPE_TIME = 100;
    public static final int ROUGH_SEAS_MAX_TIME = 4800;

    private OceanSettings()
    {
    }
}
