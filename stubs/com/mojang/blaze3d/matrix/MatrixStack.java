// Stand-in for blaze3d's MatrixStack: a stack of pose and normal matrices.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.push(new Entry(new Matrix4f(), new Matrix3f()));
    }

    public void func_227860_a_() {
        Entry last = stack.peek();
        stack.push(new Entry(new Matrix4f(last.matrix), new Matrix3f(last.normal)));
    }

    public void func_227865_b_() {
        // blaze3d's pop has no such check and simply removes the top entry, even the last one.
        if (stack.size() == 1) throw new IllegalStateException("Pop without push");
        stack.pop();
    }

    public void func_227861_a_(double x, double y, double z) {
        stack.peek().matrix.translate((float) x, (float) y, (float) z);
    }

    public void func_227863_a_(Quaternion rotation) {
        stack.peek().matrix.func_226596_a_(rotation);
        stack.peek().normal.func_226115_a_(rotation);
    }

    public Entry func_227866_c_() {
        return stack.peek();
    }

    public static final class Entry {
        private final Matrix4f matrix;
        private final Matrix3f normal;

        Entry(Matrix4f matrix, Matrix3f normal) {
            this.matrix = matrix;
            this.normal = normal;
        }

        public Matrix4f func_227870_a_() {
            return matrix;
        }

        public Matrix3f func_227872_b_() {
            return normal;
        }
    }
}
