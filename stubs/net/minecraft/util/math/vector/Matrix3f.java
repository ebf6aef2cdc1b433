// Stand-in for Minecraft's Matrix3f: the rotation part used for normals, row-major.
package net.minecraft.util.math.vector;

public class Matrix3f {
    /**
     * Starts as the identity, whereas the game's no-argument constructor leaves every entry zero.
     */
    final float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public Matrix3f() {
    }

    public Matrix3f(Matrix3f other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    public void func_226115_a_(Quaternion rotation) {
        float[] r = rotation.rotation();
        float[] result = new float[9];
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                result[row * 3 + col] = m[row * 3] * r[col] + m[row * 3 + 1] * r[3 + col] + m[row * 3 + 2] * r[6 + col];
        System.arraycopy(result, 0, m, 0, 9);
    }

    public float[] transform(float x, float y, float z) {
        return new float[] {
                m[0] * x + m[1] * y + m[2] * z,
                m[3] * x + m[4] * y + m[5] * z,
                m[6] * x + m[7] * y + m[8] * z
        };
    }
}
