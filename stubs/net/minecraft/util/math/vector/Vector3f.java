// Stand-in for Minecraft's Vector3f: a float axis that gives rotations about itself.
package net.minecraft.util.math.vector;

public class Vector3f {
    public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);

    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float func_195899_a() {
        return x;
    }

    public float func_195900_b() {
        return y;
    }

    public float func_195902_c() {
        return z;
    }

    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(this, degrees, true);
    }
}
