/*
 * A 54-slot chest block entity that keeps its items in an item handler and seeds three starter
 * items the first time it is loaded on the server or opened. A saved flag records that seeding
 * happened, and reading it back stops a second grant. The inventory and the flag are written and
 * read together in the save and load overrides.
 */
package net.bridaren.tileentity;

import javax.annotation.Nullable;

import net.bridaren.container.OnePieceChestContainer;
import net.bridaren.init.JourneyItems;
import net.bridaren.init.JourneyTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Chest tile entity with a 54-slot inventory that receives a one-time set of
 * initial loot.
 */
public class OnePieceChestTileEntity extends TileEntity implements INamedContainerProvider {

    public static final int SIZE = 54;
    /**
     * Ten billion, stored in the pouch tag under the key belly. It is larger than the int range,
     * so it must be a long.
     */
    public static final long ONE_PIECE_BELLY = 10_000_000_000L;

    /**
     * The flag is read back under this key, so it must stay the same for chests that were already
     * saved.
     */
    private static final String INITIALIZED = "InitialOnePieceLootGenerated";

    private boolean initialLootGenerated;

    private final ItemStackHandler inventory = new ItemStackHandler(SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            OnePieceChestTileEntity.this.func_70296_d();
        }
    };

    public OnePieceChestTileEntity() {
        super(JourneyTileEntities.ONE_PIECE_CHEST.get());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Seeding here needs a world to be attached and passes the world-side check. Chests that
        // are opened before this runs are covered by createMenu.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            this.ensureInitialLoot();
        }
    }

    /**
     * One-time initial loot: the pirate king pouch, a one-piece belly pouch and a
     * devil fruit choice box, placed in slots 21/22/23 when free, otherwise in the
     * first empty slot. The flag is saved so the loot is never granted again.
     */
    private void ensureInitialLoot() {
        // Returns once seeded, so repeated calls from onLoad and createMenu add nothing.
        if (this.initialLootGenerated) return;

        ItemStack king = new ItemStack(JourneyItems.PIRATE_KING_POUCH.get());
        // Can be empty when the belly pouch item is not registered. placeInitialItem then skips
        // it, but the flag is still set, so the pouch is never added later.
        ItemStack belly = this.createBellyPouch();
        ItemStack choice = new ItemStack(JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get());

        this.placeInitialItem(21, king);
        this.placeInitialItem(22, belly);
        this.placeInitialItem(23, choice);

        this.initialLootGenerated = true;
        this.func_70296_d();
    }

    private ItemStack createBellyPouch() {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "belly_pouch"));
        // Covers both a null lookup and a lookup that resolves to the Items constant compared
        // against here.
        if (item == null || item == Items.field_190931_a) return ItemStack.field_190927_a;

        ItemStack stack = new ItemStack(item);
        stack.func_196082_o().func_74772_a("belly", ONE_PIECE_BELLY);
        return stack;
    }

    private void placeInitialItem(int preferredSlot, ItemStack stack) {
        if (stack.func_190926_b()) return;

        // Example: if slot 22 is taken, the belly pouch goes to the lowest empty slot, which can
        // be slot 0. If all 54 slots are full, the item is placed nowhere.
        if (this.inventory.getStackInSlot(preferredSlot).func_190926_b()) {
            this.inventory.setStackInSlot(preferredSlot, stack);
            return;
        }
        for (int i = 0; i < SIZE; i++) {
            if (this.inventory.getStackInSlot(i).func_190926_b()) {
                this.inventory.setStackInSlot(i, stack);
                return;
            }
        }
    }

    /**
     * Returns the live handler, so changes made through it alter this chest and go through
     * onContentsChanged.
     */
    public IItemHandlerModifiable getInventory() {
        return this.inventory;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        compound.func_218657_a("Inventory", this.inventory.serializeNBT());
        // Saving the flag next to the items keeps a reloaded chest from being seeded again.
        compound.func_74757_a(INITIALIZED, this.initialLootGenerated);
        return compound;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        // If the Inventory tag is missing, the handler keeps its current contents, but the flag is
        // always read.
        if (nbt.func_74764_b("Inventory")) {
            this.inventory.deserializeNBT(nbt.func_74775_l("Inventory"));
        }
        this.initialLootGenerated = nbt.func_74767_n(INITIALIZED);
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent("container.journeynomi.one_piece_chest");
    }

    @Nullable
    @Override
    public Container createMenu(int id, PlayerInventory playerInventory, PlayerEntity player) {
        // Seeds here in case onLoad did not, before the container is built over the slots.
        this.ensureInitialLoot();
        return new OnePieceChestContainer(id, playerInventory, this);
    }
}
