// Stand-in for Minecraft's MathHelper: floor and clamp helpers.
package net.minecraft.util.math;

public class MathHelper {
    /**
     * Below the int range this gives Integer.MIN_VALUE, whereas Minecraft's floor wraps around to
     * Integer.MAX_VALUE.
     */
    public static int func_76128_c(double value) {
        return (int) Math.floor(value);
    }

    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double func_151237_a(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
