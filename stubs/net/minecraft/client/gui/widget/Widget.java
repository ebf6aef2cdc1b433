// Stand-in for Minecraft's Widget: a clickable box with a label.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui {
    public int field_230690_l_;
    public int field_230691_m_;
    protected int field_230688_j_;
    protected int field_230689_k_;
    public boolean field_230693_o_ = true;
    public boolean field_230694_p_ = true;
    private final ITextComponent message;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = message;
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if (!field_230694_p_) return;
        int x2 = field_230690_l_ + field_230688_j_, y2 = field_230691_m_ + field_230689_k_;
        func_238467_a_(matrixStack, field_230690_l_, field_230691_m_, x2, y2, 0xFF000000);
        func_238467_a_(matrixStack, field_230690_l_ + 1, field_230691_m_ + 1, x2 - 1, y2 - 1, field_230693_o_ ? 0xFF6F6F6F : 0xFF303030);
        String label = message.getString();
        Minecraft.func_71410_x().field_71466_p.func_238421_b_(matrixStack, label,
                field_230690_l_ + (field_230688_j_ - label.length() * 6) / 2.0F, field_230691_m_ + (field_230689_k_ - 8) / 2.0F,
                field_230693_o_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public boolean func_231047_b_(double mouseX, double mouseY) {
        return field_230694_p_ && mouseX >= field_230690_l_ && mouseY >= field_230691_m_
                && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
    }

    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Any mouse button clicks the widget here and no sound plays; Minecraft accepts only the
        // left button (0) and plays the click sound.
        if (!field_230693_o_ || !func_231047_b_(mouseX, mouseY)) return false;
        func_230982_a_(mouseX, mouseY);
        return true;
    }

    public void func_230982_a_(double mouseX, double mouseY) {
    }
}
