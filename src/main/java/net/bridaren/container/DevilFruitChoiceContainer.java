/*
 * Shows a read-only paged 6 by 9 grid of Devil Fruit item ids, and clicking one spawns that fruit
 * beside the player and uses up one choice box. The server builds it from a hand and an id list;
 * the client rebuilds it from a packet holding the hand as an int, then a count, then that many
 * ids, so the writer must use that order. The current page drives refresh, which refills the grid
 * from the list, and page buttons arrive as button ids 0 and 1. The menu stays usable only while
 * the player still has a choice box.
 */
package net.bridaren.container;

import java.util.ArrayList;
import java.util.List;

import net.bridaren.init.JourneyContainers;
import net.bridaren.init.JourneyItems;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitChoiceContainer extends Container {

    public static final int SLOTS_PER_PAGE = 54;

    /**
     * Holds only the stacks of the page on screen and is rewritten by refresh on each page change.
     */
    private final ItemStackHandler display = new ItemStackHandler(SLOTS_PER_PAGE);
    private final List<ResourceLocation> fruits;
    private final Hand hand;
    private int page;

    public DevilFruitChoiceContainer(int id, PlayerInventory inventory, PacketBuffer buffer) {
        this(id, inventory, readHand(buffer), readFruits(buffer));
    }

    public DevilFruitChoiceContainer(int id, PlayerInventory inventory, Hand hand, List<ResourceLocation> fruits) {
        super(JourneyContainers.DEVIL_FRUIT_CHOICE.get(), id);
        this.hand = hand;
        // Copying keeps page indexes stable if the caller later changes its list.
        this.fruits = new ArrayList<>(fruits);
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 9; column++) {
                int index = column + row * 9;
                // Slot ids here run 0 to 53 and equal the display index, and the overrides stop
                // items being placed or taken, so slotClick is the only way to pick a fruit.
                this.func_75146_a(new SlotItemHandler(this.display, index, 8 + column * 18, 18 + row * 18) {
                    public boolean func_75214_a(ItemStack stack) { return false; }
                    public boolean func_82869_a(PlayerEntity player) { return false; }
                });
            }
        }
        refresh();
    }

    private static Hand readHand(PacketBuffer buffer) {
        // 0 means main hand; any other value means off hand.
        return buffer.readInt() == 0 ? Hand.MAIN_HAND : Hand.OFF_HAND;
    }

    private static List<ResourceLocation> readFruits(PacketBuffer buffer) {
        // A count of zero or less yields an empty list and so one empty page.
        int size = buffer.readInt();
        List<ResourceLocation> fruits = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            fruits.add(buffer.func_192575_l());
        }
        return fruits;
    }

    public int getPage() { return this.page; }
    /**
     * Ceiling division with a floor of one page. For example, 55 fruits give (55 + 53) / 54 = 2
     * pages, and 0 fruits still give 1.
     */
    public int getPageCount() { return Math.max(1, (this.fruits.size() + SLOTS_PER_PAGE - 1) / SLOTS_PER_PAGE); }
    public boolean canPrevious() { return this.page > 0; }
    public boolean canNext() { return this.page + 1 < getPageCount(); }

    public void previousPage() {
        if (!canPrevious()) return;
        this.page--;
        refresh();
    }

    public void nextPage() {
        if (!canNext()) return;
        this.page++;
        refresh();
    }

    @Override
    public boolean func_75140_a(PlayerEntity player, int id) {
        if (id == 0) {
            previousPage();
            return true;
        }
        if (id == 1) {
            nextPage();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, PlayerEntity player) {
        // Display slots never move items: the click returns a copy and leaves the cursor alone. A
        // fruit is chosen only on the server (isRemote false) and only for a non-empty slot. Other
        // ids, such as clicks outside the grid, go to the default handling.
        if (slotId >= 0 && slotId < SLOTS_PER_PAGE) {
            ItemStack clickedStack = this.display.getStackInSlot(slotId).func_77946_l();
            if (!clickedStack.func_190926_b() && !player.field_70170_p.field_72995_K) {
                chooseFruit(player, slotId);
            }
            return clickedStack;
        }
        return super.func_184996_a(slotId, dragType, clickType, player);
    }

    private void chooseFruit(PlayerEntity player, int displaySlot) {
        // Maps the slot back to the full list, for example page 1, slot 3 gives 1 * 54 + 3 = 57.
        int index = this.page * SLOTS_PER_PAGE + displaySlot;
        if (index < 0 || index >= this.fruits.size()) return;

        ResourceLocation id = this.fruits.get(index);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // The registry and the box are checked again at click time because the box may already
        // have been used since the menu opened.
        if (!(item instanceof AkumaNoMiItem)) return;
        if (!hasBox(player)) return;

        ItemStack fruitStack = new ItemStack(item);
        // The fruit appears half a block above the player's position. If the world refuses the
        // entity, the player is told and the box is kept.
        ItemEntity fruitEntity = new ItemEntity(player.field_70170_p, player.func_226277_ct_(), player.func_226278_cu_() + 0.5D, player.func_226281_cx_(), fruitStack);
        boolean spawned = player.field_70170_p.func_217376_c(fruitEntity);
        if (!spawned) {
            player.func_146105_b(new StringTextComponent("That Devil Fruit could not be claimed.").func_240699_a_(TextFormatting.RED), false);
            return;
        }

        // The box is removed only after a successful spawn, so a failed spawn costs nothing.
        consumeBox(player);
        player.func_146105_b(new StringTextComponent("You chose ").func_230529_a_(fruitStack.func_200301_q()).func_240699_a_(TextFormatting.LIGHT_PURPLE), false);
        // Closing the screen ends the choice after one fruit.
        player.func_71053_j();
    }

    /**
     * Checks the hand that opened the menu first, then every inventory slot.
     */
    private boolean hasBox(PlayerEntity player) {
        if (player.func_184586_b(this.hand).func_77973_b() == JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get()) return true;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get())
                return true;
        }
        return false;
    }

    private void consumeBox(PlayerEntity player) {
        // Uses the same search order as hasBox and removes one box. A stack of one or fewer is
        // replaced with EMPTY, otherwise it is shrunk by one.
        ItemStack held = player.func_184586_b(this.hand);
        if (held.func_77973_b() == JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get()) {
            if (held.func_190916_E() <= 1) player.func_184611_a(this.hand, ItemStack.field_190927_a);
            else held.func_190918_g(1);
            player.field_71071_by.func_70296_d();
            return;
        }
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get()) {
                if (stack.func_190916_E() <= 1) player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
                else stack.func_190918_g(1);
                player.field_71071_by.func_70296_d();
                return;
            }
        }
    }

    private ItemStack findBox(PlayerEntity player) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get()) return stack;
        }
        return ItemStack.field_190927_a;
    }

    private void refresh() {
        for (int i = 0; i < SLOTS_PER_PAGE; i++) {
            int index = this.page * SLOTS_PER_PAGE + i;
            // Slots past the end of the list are cleared, and ids that do not resolve to an
            // AkumaNoMiItem show as empty, so clicks on them do nothing.
            if (index >= this.fruits.size()) {
                this.display.setStackInSlot(i, ItemStack.field_190927_a);
                continue;
            }
            Item item = ForgeRegistries.ITEMS.getValue(this.fruits.get(index));
            this.display.setStackInSlot(i, item instanceof AkumaNoMiItem ? new ItemStack(item) : ItemStack.field_190927_a);
        }
    }

    public boolean func_75145_c(PlayerEntity player) {
        // The menu closes once no choice box remains anywhere on the player.
        return hasBox(player);
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }
}
