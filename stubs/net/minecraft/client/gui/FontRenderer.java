// Stand-in for Minecraft's FontRenderer: a fixed width of 6 per character, drawn as text; the
// strings of the last frame are kept.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

public class FontRenderer {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);
    /** The strings drawn in the last frame, in order (so they can be read back). */
    public final List<String> drawn = new ArrayList<>();

    public int func_78256_a(String text) {
        return text.length() * 6;
    }

    /** A colour with no alpha is drawn opaque. */
    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
        Graphics2D canvas = AbstractGui.getCanvas();
        if (canvas != null) {
            drawn.add(text);
            float[] at = matrixStack.func_227866_c_().func_227870_a_().transform(x, y, 0);
            canvas.setFont(FONT);
            canvas.setColor(new Color((color & 0xFF000000) == 0 ? color | 0xFF000000 : color, true));
            for (int i = 0; i < text.length(); i++)
                canvas.drawString(String.valueOf(text.charAt(i)), at[0] + i * 6, at[1] + 7);
        }
        return (int) x + func_78256_a(text);
    }

    public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        return func_238421_b_(matrixStack, text.getString(), x, y, color);
    }
}
