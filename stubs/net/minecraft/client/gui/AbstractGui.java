// Stand-in for Minecraft's AbstractGui: fills and textured blits, drawn into the frame being
// rendered (a texture is drawn as a plain rectangle).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;

public abstract class AbstractGui {
    private static Graphics2D canvas;

    /** Set by the frame while it draws; null outside a frame, when drawing does nothing. */
    public static void setCanvas(Graphics2D graphics) {
        canvas = graphics;
    }

    public static Graphics2D getCanvas() {
        return canvas;
    }

    public static void func_238467_a_(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int color) {
        if (canvas == null) return;
        float[] a = matrixStack.func_227866_c_().func_227870_a_().transform(x1, y1, 0);
        float[] b = matrixStack.func_227866_c_().func_227870_a_().transform(x2, y2, 0);
        canvas.setColor(new Color(color, true));
        canvas.fillRect((int) Math.min(a[0], b[0]), (int) Math.min(a[1], b[1]), (int) Math.abs(b[0] - a[0]), (int) Math.abs(b[1] - a[1]));
    }

    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
        func_238467_a_(matrixStack, x, y, x + width, y + height, Minecraft.func_71410_x().func_110434_K().boundColor());
    }
}
