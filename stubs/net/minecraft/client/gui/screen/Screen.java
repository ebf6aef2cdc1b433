// Stand-in for Minecraft's Screen: a titled GUI with buttons, sized when opened.
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends AbstractGui {
    protected final ITextComponent field_230704_d_;
    protected final List<Widget> field_230710_m_ = new ArrayList<>();
    protected Minecraft field_230706_i_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected FontRenderer field_230712_o_;

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    public List<Widget> getButtons() {
        return field_230710_m_;
    }

    /** Opens the screen at a size: sets its game, font and size, clears its buttons, then init. */
    public final void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        field_230710_m_.clear();
        func_231160_c_();
    }

    protected void func_231160_c_() {
    }

    protected <T extends Widget> T func_230480_a_(T button) {
        field_230710_m_.add(button);
        return button;
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : field_230710_m_)
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    public void func_230446_a_(MatrixStack matrixStack) {
        // One flat fill of this colour whether or not a world is loaded; Minecraft draws a
        // gradient over a world and a dirt texture without one.
        func_238467_a_(matrixStack, 0, 0, field_230708_k_, field_230709_l_, 0xC0101010);
    }

    /** Escape (256) closes the screen. */
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Escape closes even when func_231177_au__ returns false, unlike Minecraft, which checks
        // it first.
        if (keyCode != 256) return false;
        func_231175_as__();
        return true;
    }

    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (Widget widget : new ArrayList<>(field_230710_m_))
            if (widget.func_231044_a_(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean func_231177_au__() {
        return true;
    }

    public void func_231175_as__() {
        field_230706_i_.func_147108_a(null);
    }
}
