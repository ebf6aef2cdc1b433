// Stand-in for Minecraft's Matrix4f: a 4x4 transform, row-major.
package net.minecraft.util.math.vector;

public class Matrix4f {
    final float[] m = new float[16];

    public Matrix4f() {
        // Starts as the identity, whereas the game's no-argument constructor leaves every entry
        // zero.
        m[0] = m[5] = m[10] = m[15] = 1.0F;
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void translate(float x, float y, float z) {
        for (int row = 0; row < 4; row++)
            m[row * 4 + 3] += m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z;
    }

    public void func_226596_a_(Quaternion rotation) {
        float[] r = rotation.rotation();
        float[] result = m.clone();
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 3; col++)
                result[row * 4 + col] = m[row * 4] * r[col] + m[row * 4 + 1] * r[3 + col] + m[row * 4 + 2] * r[6 + col];
        System.arraycopy(result, 0, m, 0, 16);
    }

    /** Transforms the point (x, y, z); returns {x, y, z}. */
    public float[] transform(float x, float y, float z) {
        float[] out = new float[3];
        for (int row = 0; row < 3; row++)
            out[row] = m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z + m[row * 4 + 3];
        return out;
    }
}
