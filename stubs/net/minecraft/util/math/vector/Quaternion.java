// Stand-in for Minecraft's Quaternion: a rotation about an axis.
package net.minecraft.util.math.vector;

public class Quaternion {
    final float x;
    final float y;
    final float z;
    final float w;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        float radians = degrees ? (float) Math.toRadians(angle) : angle;
        float sin = (float) Math.sin(radians / 2.0F);
        this.x = axis.func_195899_a() * sin;
        this.y = axis.func_195900_b() * sin;
        this.z = axis.func_195902_c() * sin;
        this.w = (float) Math.cos(radians / 2.0F);
    }

    /** The 3x3 rotation matrix of this quaternion, row by row. */
    float[] rotation() {
        return new float[] {
                1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w),
                2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w),
                2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y)
        };
    }
}
