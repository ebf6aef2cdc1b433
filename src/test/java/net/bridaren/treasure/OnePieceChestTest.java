/*
 * Tests the One Piece chest block. Placing it from its item fills its inventory with fixed loot.
 * Opening it grants an advancement and shows a 90-slot menu that the client mirrors, and
 * shift-clicks move stacks between chest and player. The chest resists pistons and breaking, and
 * its menu closes when the player moves too far or the block is replaced. placeChest returns the
 * block above the ground it clicks, where the chest lands, and filled counts occupied slots to
 * show that loot is not added twice.
 */
package net.bridaren.treasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.bridaren.TestHost;
import net.bridaren.client.screen.OnePieceChestScreen;
import net.bridaren.container.OnePieceChestContainer;
import net.bridaren.init.JourneyBlocks;
import net.bridaren.init.JourneyItems;
import net.bridaren.tileentity.OnePieceChestTileEntity;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.PushReaction;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.Heightmap;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class OnePieceChestTest {

    /** The player places the chest from its item on the ground two blocks east of where they stand. */
    static BlockPos placeChest(TestHost host) {
        BlockPos feet = host.player.func_233580_cy_();
        int x = feet.func_177958_n() + 2, z = feet.func_177952_p();
        // The ground block is one below the motion-blocking height of the column two blocks over,
        // so clicking its top face places the chest in the free block above.
        BlockPos ground = new BlockPos(x, host.world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, x, z) - 1, z);
        host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(JourneyItems.ONE_PIECE_CHEST.get()));
        host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, ground, Direction.UP);
        return ground.func_177984_a();
    }

    /**
     * Counts non-empty slots, so an extra or missing loot stack changes the result.
     */
    static int filled(IItemHandler inventory) {
        int n = 0;
        for (int i = 0; i < inventory.getSlots(); i++)
            if (!inventory.getStackInSlot(i).func_190926_b()) n++;
        return n;
    }

    @Test
    void placedChestHoldsTheLootOpensAndMovesStacks() {
        try (TestHost host = new TestHost(5L)) {
            BlockPos pos = placeChest(host);
            assertSame(JourneyBlocks.ONE_PIECE_CHEST.get(), host.world.func_180495_p(pos).func_177230_c());
            OnePieceChestTileEntity tile = (OnePieceChestTileEntity) host.world.func_175625_s(pos);
            IItemHandler chest = tile.getInventory();
            // Fresh loot goes into slots 21, 22 and 23 in this order: Pirate King pouch, belly
            // pouch, choice box.
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), chest.getStackInSlot(21).func_77973_b());
            ItemStack belly = chest.getStackInSlot(22);
            assertEquals(new ResourceLocation("mineminenomi", "belly_pouch"), belly.func_77973_b().getRegistryName());
            // The belly pouch holds 10,000,000,000 in a long tag, a value beyond int range.
            assertEquals(10_000_000_000L, belly.func_77978_p().func_74763_f("belly"));
            assertSame(JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get(), chest.getStackInSlot(23).func_77973_b());
            // Only those three slots are filled.
            assertEquals(3, filled(chest));

            host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, pos, Direction.UP);
            // The first opening grants the opened_one_piece criterion of the the_one_piece_is_real
            // advancement.
            assertTrue(host.player.func_192039_O().isGranted(host.server.func_191949_aK()
                    .func_192778_a(new ResourceLocation("journeynomi", "the_one_piece_is_real")), "opened_one_piece"));
            OnePieceChestContainer menu = (OnePieceChestContainer) host.player.field_71070_bA;
            // Menu slot 89 is the last; the moves below show that it holds player inventory slot
            // 8, the end of the hotbar.
            assertEquals(90, menu.field_75151_b.size());
            Minecraft client = Minecraft.func_71410_x();
            OnePieceChestScreen screen = (OnePieceChestScreen) client.field_71462_r;
            OnePieceChestContainer clientMenu = screen.func_212873_a_();
            // The client has its own container instance, which already shows the pouch in slot 21.
            assertNotSame(menu, clientMenu);
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), clientMenu.func_75139_a(21).func_75211_c().func_77973_b());
            // A frame is drawn with the screen open, so rendering the chest screen runs.
            client.renderFrame();

            // Chest slot 21 to the player (the last free player slot, the hotbar's end) and back.
            assertFalse(host.player.field_71134_c.shiftClick(21).func_190926_b());
            assertTrue(chest.getStackInSlot(21).func_190926_b());
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), host.player.field_71071_by.func_70301_a(8).func_77973_b());
            // Shift-clicking the hotbar end sends the pouch to the first free chest slot, 0, not
            // back to slot 21.
            host.player.field_71134_c.shiftClick(89);
            assertTrue(host.player.field_71071_by.func_70301_a(8).func_190926_b());
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), chest.getStackInSlot(0).func_77973_b());
        }
    }

    @Test
    void lootTakesTheFirstFreeSlotsWhenItsOwnAreTakenAndComesOnce() {
        try (TestHost host = new TestHost(6L)) {
            BlockPos pos = placeChest(host);
            OnePieceChestTileEntity tile = (OnePieceChestTileEntity) host.world.func_175625_s(pos);
            // A chest saved before its loot flag was set, with slots 21 to 23 taken.
            CompoundNBT data = tile.func_189515_b(new CompoundNBT());
            // With the flag cleared and the data reloaded, the next opening treats the loot as not
            // yet made, although slots 21 to 23 still hold the first batch.
            data.func_74757_a("InitialOnePieceLootGenerated", false);
            tile.func_230337_a_(host.world.func_180495_p(pos), data);
            // This opening adds the loot again; with slots 21 to 23 taken it goes into slots 0 to
            // 2, for six filled slots in all.
            host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, pos, Direction.UP);
            IItemHandler chest = tile.getInventory();
            assertSame(JourneyItems.PIRATE_KING_POUCH.get(), chest.getStackInSlot(0).func_77973_b());
            assertEquals(10_000_000_000L, chest.getStackInSlot(1).func_77978_p().func_74763_f("belly"));
            assertSame(JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get(), chest.getStackInSlot(2).func_77973_b());
            assertEquals(6, filled(chest));

            host.player.func_71053_j();
            // Shifting by 4 gives chunk coordinates, 100 >> 4 being 6; after the unload the block
            // entity is rebuilt from saved data as a new instance.
            host.world.unloadChunk(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
            OnePieceChestTileEntity loaded = (OnePieceChestTileEntity) host.world.func_175625_s(pos);
            assertNotSame(tile, loaded);
            // Reopening after the reload adds nothing: six slots stay filled and slot 22 keeps the
            // original belly pouch.
            host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, pos, Direction.UP);
            assertEquals(6, filled(loaded.getInventory()));
            assertEquals(10_000_000_000L, loaded.getInventory().getStackInSlot(22).func_77978_p().func_74763_f("belly"));
        }
    }

    @Test
    void menuIsValidOnlyNearTheStandingChestWhichNothingMovesOrBreaks() {
        try (TestHost host = new TestHost(7L)) {
            BlockPos pos = placeChest(host);
            BlockState state = host.world.func_180495_p(pos);
            // The chest stops pistons and cannot be destroyed by the player entity.
            assertEquals(PushReaction.BLOCK, state.func_177230_c().func_149656_h(state));
            assertFalse(state.func_177230_c().canEntityDestroy(state, host.world, pos, host.player));

            double x = pos.func_177958_n() + 0.5D, y = pos.func_177956_o() + 0.5D, z = pos.func_177952_p() + 0.5D;
            host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, pos, Direction.UP);
            // Eight blocks away from the chest's centre still keeps the menu open; 8.1 blocks
            // closes it on the next tick, so the limit lies between the two.
            host.player.func_70107_b(x + 8.0D, y, z);
            host.tick(1);
            assertTrue(host.player.field_71070_bA instanceof OnePieceChestContainer);
            host.player.func_70107_b(x, y + 8.1D, z);
            host.tick(1);
            assertNull(host.player.field_71070_bA);

            host.player.func_70107_b(x + 1.0D, y, z);
            host.player.field_71134_c.rightClickBlock(Hand.MAIN_HAND, pos, Direction.UP);
            assertTrue(host.player.field_71070_bA instanceof OnePieceChestContainer);
            // Replacing the chest block closes an open menu on the next tick, even with the player
            // next to it.
            host.world.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
            host.tick(1);
            assertNull(host.player.field_71070_bA);
        }
    }
}
