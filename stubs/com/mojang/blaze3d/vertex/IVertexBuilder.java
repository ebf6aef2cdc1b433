// Stand-in for blaze3d's IVertexBuilder: takes vertex attributes one vertex at a time.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Lacks blaze3d's other defaults, such as float colour, two-int overlay and light, and bulk quads.
 */
public interface IVertexBuilder {
    IVertexBuilder func_225582_a_(double x, double y, double z);

    IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha);

    IVertexBuilder func_225583_a_(float u, float v);

    IVertexBuilder func_227891_b_(int overlay);

    IVertexBuilder func_227886_a_(int light);

    IVertexBuilder func_225584_a_(float x, float y, float z);

    void func_181675_d();

    default IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
        float[] p = matrix.transform(x, y, z);
        return func_225582_a_(p[0], p[1], p[2]);
    }

    default IVertexBuilder func_227887_a_(Matrix3f matrix, float x, float y, float z) {
        float[] n = matrix.transform(x, y, z);
        return func_225584_a_(n[0], n[1], n[2]);
    }
}
