package net.bridaren.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.bridaren.container.OnePieceChestContainer;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.text.ITextComponent;

/**
 * Six-row chest view of the container. The labels come from ContainerScreen: the title at the top
 * and the inventory label above the player's rows.
 */
public class OnePieceChestScreen extends ContainerScreen<OnePieceChestContainer> {

    public OnePieceChestScreen(OnePieceChestContainer menu, PlayerInventory inventory, ITextComponent title) {
        super(menu, inventory, title);
        // Panel is 176 x 222: the chest grid starts at y+18, the player rows sit at y+140, 158 and
        // 176, and the hotbar at y+198.
        this.field_146999_f = 176;
        this.field_147000_g = 222;
        this.field_238745_s_ = this.field_147000_g - 94;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        this.func_230459_a_(matrixStack, mouseX, mouseY);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        func_238467_a_(matrixStack, this.field_147003_i, this.field_147009_r, this.field_147003_i + this.field_146999_f, this.field_147009_r + this.field_147000_g, 0xFFC6C6C6);
        // An 18 x 18 well behind every slot, chest and player alike: a dark rim around a 16 x 16
        // face.
        for (Slot slot : this.field_147002_h.field_75151_b) {
            int x = this.field_147003_i + slot.field_75223_e;
            int y = this.field_147009_r + slot.field_75221_f;
            func_238467_a_(matrixStack, x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            func_238467_a_(matrixStack, x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }
}
