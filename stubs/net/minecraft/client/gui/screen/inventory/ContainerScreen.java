// Stand-in for Minecraft's ContainerScreen: a container's panel, its slots (an item as a coloured
// square with its count), labels, tooltips and slot clicks.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected final T field_147002_h;
    protected final PlayerInventory field_213127_e;
    protected final ITextComponent field_213128_w;
    protected int field_147003_i;
    protected int field_147009_r;
    protected int field_238742_p_ = 8;
    protected int field_238743_q_ = 6;
    protected int field_238744_r_ = 8;
    protected int field_238745_s_;

    public ContainerScreen(T container, PlayerInventory inventory, ITextComponent title) {
        super(title);
        this.field_147002_h = container;
        this.field_213127_e = inventory;
        this.field_213128_w = new TranslationTextComponent("container.inventory");
        this.field_238745_s_ = field_147000_g - 94;
    }

    @Override
    public T func_212873_a_() {
        return field_147002_h;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        field_147003_i = (field_230708_k_ - field_146999_f) / 2;
        field_147009_r = (field_230709_l_ - field_147000_g) / 2;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
        for (Slot slot : field_147002_h.field_75151_b) {
            ItemStack stack = slot.func_75211_c();
            if (stack.func_190926_b()) continue;
            int x = field_147003_i + slot.field_75223_e, y = field_147009_r + slot.field_75221_f;
            func_238467_a_(matrixStack, x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (stack.func_77973_b().hashCode() & 0x7F7F7F) | 0x404040);
            if (stack.func_190916_E() > 1)
                field_230712_o_.func_238421_b_(matrixStack, Integer.toString(stack.func_190916_E()), x + 17 - 6 * Integer.toString(stack.func_190916_E()).length(), y + 9, 0xFFFFFF);
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(field_147003_i, field_147009_r, 0.0D);
        func_230451_b_(matrixStack, mouseX, mouseY);
        matrixStack.func_227865_b_();
        // Buttons are drawn last here, over slots and labels; Minecraft draws them right after the
        // background, before the slots.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    protected abstract void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY);

    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
        field_230712_o_.func_243248_b(matrixStack, field_230704_d_, field_238742_p_, field_238743_q_, 0x404040);
        field_230712_o_.func_243248_b(matrixStack, field_213128_w, field_238744_r_, field_238745_s_, 0x404040);
    }

    /** Draws the name of the item under the mouse. */
    protected void func_230459_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
        // Only the name shows, even while a stack is held; Minecraft draws the item's full
        // tooltip, and only when the cursor holds nothing.
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null || !slot.func_75216_d()) return;
        String name = slot.func_75211_c().func_200301_q().getString();
        func_238467_a_(matrixStack, mouseX + 8, mouseY - 14, mouseX + 14 + name.length() * 6, mouseY - 2, 0xF0100010);
        field_230712_o_.func_238421_b_(matrixStack, name, mouseX + 11, mouseY - 12, 0xFFFFFF);
    }

    public Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : field_147002_h.field_75151_b) {
            double x = mouseX - field_147003_i - slot.field_75223_e, y = mouseY - field_147009_r - slot.field_75221_f;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (super.func_231044_a_(mouseX, mouseY, button)) return true;
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null) return false;
        // Each click on a slot goes out at once as PICKUP; Minecraft turns shift-clicks into
        // QUICK_MOVE and also handles drags and clicks outside the panel.
        field_230706_i_.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slot.field_75222_d, button, ClickType.PICKUP, field_230706_i_.field_71439_g);
        return true;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.closeContainerScreen();
    }
}
