/*
 * Shows a paged choice panel over DevilFruitChoiceContainer, with two buttons that step through
 * pages and a header giving the current page. Each button click first moves the container's page,
 * then passes the container's field_75152_c and a direction index (0 back, 1 forward) to
 * func_78756_a, then refreshes both buttons. The buttons are enabled or disabled from canPrevious
 * and canNext, and the header reads getPage and getPageCount each frame, so the container holds
 * all of the paging state.
 */
package net.bridaren.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.bridaren.container.DevilFruitChoiceContainer;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class DevilFruitChoiceScreen extends ContainerScreen<DevilFruitChoiceContainer> {

    private Button previous;
    private Button next;

    public DevilFruitChoiceScreen(DevilFruitChoiceContainer menu, PlayerInventory inventory, ITextComponent title) {
        super(menu, inventory, title);
        // These two values are the panel's width and height: 176 by 154. The background fill and
        // the right-aligned page label both measure from them.
        this.field_146999_f = 176;
        this.field_147000_g = 154;
        this.field_238745_s_ = 1000;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // The buttons span x 8 to 80 and 96 to 168 of the 176-wide panel, which leaves an 8-pixel
        // margin on each side. They sit at y 127, just below the inner area that ends at 124.
        this.previous = this.func_230480_a_(new Button(this.field_147003_i + 8, this.field_147009_r + 127, 72, 20, new StringTextComponent("< Previous"), button -> {
            this.field_147002_h.previousPage();
            this.field_230706_i_.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, 0);
            this.updateButtons();
        }));
        this.next = this.func_230480_a_(new Button(this.field_147003_i + 96, this.field_147009_r + 127, 72, 20, new StringTextComponent("Next >"), button -> {
            this.field_147002_h.nextPage();
            this.field_230706_i_.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, 1);
            this.updateButtons();
        }));
        // Runs once the buttons exist, so their first enabled state already matches the
        // container's page.
        this.updateButtons();
    }

    private void updateButtons() {
        // Called again after every click, so a button turns off as soon as the first or last page
        // is reached.
        this.previous.field_230693_o_ = this.field_147002_h.canPrevious();
        this.next.field_230693_o_ = this.field_147002_h.canNext();
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Order matters: func_230446_a_ draws before the super call, and func_230459_a_ runs last
        // with the mouse position, so its output lands on top.
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        this.func_230459_a_(matrixStack, mouseX, mouseY);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        func_238467_a_(matrixStack, this.field_147003_i, this.field_147009_r, this.field_147003_i + this.field_146999_f, this.field_147009_r + this.field_147000_g, 0xFF171717);
        // An inner panel inset 4 pixels at the sides, running from y 14 to 124. It leaves the
        // title strip above it and the button band below it.
        func_238467_a_(matrixStack, this.field_147003_i + 4, this.field_147009_r + 14, this.field_147003_i + this.field_146999_f - 4, this.field_147009_r + 124, 0xFF292929);
    }

    @Override
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
        this.field_230712_o_.func_243248_b(matrixStack, this.field_230704_d_, 8.0F, 5.0F, 0xFFD966);
        String page = "Page " + (this.field_147002_h.getPage() + 1) + " / " + this.field_147002_h.getPageCount();
        // Right-aligned: the x is the panel width minus 8 minus the text width. Page index 0 of 3
        // reads "Page 1 / 3".
        this.field_230712_o_.func_238421_b_(matrixStack, page, this.field_146999_f - 8 - this.field_230712_o_.func_78256_a(page), 5.0F, 0xAAAAAA);
    }
}
