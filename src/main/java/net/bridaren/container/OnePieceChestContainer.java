/*
 * Shows a chest block's item handler in a 6 by 9 grid above the player's main inventory and
 * hotbar. The server builds it from the tile entity; the client rebuilds it from the block
 * position read from the packet. Slots are added in a fixed order, with chest slots first, then
 * the 27 main inventory slots, then the 9 hotbar slots, and shift-click transfer depends on that
 * order.
 */
package net.bridaren.container;

import net.bridaren.init.JourneyBlocks;
import net.bridaren.init.JourneyContainers;
import net.bridaren.tileentity.OnePieceChestTileEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class OnePieceChestContainer extends Container {
    private static final int CHEST_SLOTS = OnePieceChestTileEntity.SIZE;
    /**
     * 90 is the 54 chest slots plus the 36 player slots added in the constructor.
     */
    private static final int TOTAL_SLOTS = 90;
    private final BlockPos pos;

    public OnePieceChestContainer(int id, PlayerInventory playerInventory, PacketBuffer data) {
        this(id, playerInventory, data.func_179259_c());
    }

    private OnePieceChestContainer(int id, PlayerInventory playerInventory, BlockPos pos) {
        this(id, playerInventory, pos, getInventory(playerInventory, pos));
    }

    public OnePieceChestContainer(int id, PlayerInventory playerInventory, OnePieceChestTileEntity tile) {
        this(id, playerInventory, tile.func_174877_v(), tile.getInventory());
    }

    private OnePieceChestContainer(int id, PlayerInventory playerInventory, BlockPos pos, IItemHandler inventory) {
        super(JourneyContainers.ONE_PIECE_CHEST.get(), id);
        this.pos = pos;
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 9; column++) {
                this.func_75146_a(new SlotItemHandler(inventory, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indexes 9 to 35 are the main rows; the hotbar indexes 0 to 8
                // are added separately lower on screen at y 198.
                this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.func_75146_a(new Slot(playerInventory, column, 8 + column * 18, 198));
        }
    }

    private static IItemHandler getInventory(PlayerInventory playerInventory, BlockPos pos) {
        // Looks up the tile entity at the position in the player's world. If no chest is there, a
        // blank handler of CHEST_SLOTS size still gives the menu its slots.
        TileEntity tile = playerInventory.field_70458_d.field_70170_p.func_175625_s(pos);
        if (tile instanceof OnePieceChestTileEntity)
            return ((OnePieceChestTileEntity) tile).getInventory();
        return new ItemStackHandler(CHEST_SLOTS);
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // The menu closes once the block at this position is no longer the One Piece chest.
        if (player.field_70170_p.func_180495_p(this.pos).func_177230_c() != JourneyBlocks.ONE_PIECE_CHEST.get())
            return false;
        // 64 is a squared distance, so the player must stay within 8 blocks of the block's center.
        return player.func_70092_e(this.pos.func_177958_n() + 0.5D, this.pos.func_177956_o() + 0.5D, this.pos.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        ItemStack empty = ItemStack.field_190927_a;
        if (index < 0 || index >= this.field_75151_b.size())
            return empty;

        Slot slot = this.field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d())
            return empty;

        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Items from the chest go to the player's slots, filled from the end of the range because
        // the flag is true; items from the player go into the chest from its first slot. If
        // nothing can be merged, EMPTY is returned.
        if (index < CHEST_SLOTS) {
            if (!func_75135_a(stack, CHEST_SLOTS, TOTAL_SLOTS, true))
                return ItemStack.field_190927_a;
        } else if (!func_75135_a(stack, 0, CHEST_SLOTS, false))
            return ItemStack.field_190927_a;

        // An emptied slot is cleared; otherwise the slot is told its stack changed.
        if (stack.func_190926_b())
            slot.func_75215_d(ItemStack.field_190927_a);
        else
            slot.func_75218_e();

        // Returning EMPTY when no items moved ends the repeated shift-click transfer.
        if (stack.func_190916_E() == copy.func_190916_E())
            return ItemStack.field_190927_a;

        slot.func_190901_a(player, stack);
        return copy;
    }
}
