/*
 * Holds the client's copy of the rough-seas status in static fields, which the fog handlers read.
 */
package net.bridaren.ocean.client;

public final class RoughSeasClientState {
    private static boolean active;
    private static int level;

    private RoughSeasClientState() {
    }

    public static void set(boolean newActive, int newLevel) {
        active = newActive;
        // The level is forced to 0 whenever the state is inactive.
        level = newActive ? newLevel : 0;
    }

    public static void clear() {
        active = false;
        level = 0;
    }

    public static boolean isActive() {
        return active;
    }

    public static int getLevel() {
        return level;
    }

    public static boolean hasLevelFiveFog() {
        return active && level >= 5;
    }
}
