/*
 * Checks the devil fruit choice menu: the server container and the client screen's container must
 * show the same fruits on each page, and page turns must reach both sides. Clicking a filled slot
 * drops that fruit at the player's feet, uses up one box and closes the menu. The shown helper
 * reads a slot's item name, and fruitsDropped collects nearby item entities, which is how a
 * granted fruit is observed. The menu is opened either by using the box or by calling
 * NetworkHooks.openGui with a hand-built fruit list and matching extra data.
 */
package net.bridaren.treasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.bridaren.TestHost;
import net.bridaren.client.screen.DevilFruitChoiceScreen;
import net.bridaren.container.DevilFruitChoiceContainer;
import net.bridaren.init.JourneyItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class DevilFruitChoiceTest {
    /**
     * Registry names of three fruits in the mineminenomi namespace, used as the expected slot
     * contents.
     */
    private static final ResourceLocation GOMU = new ResourceLocation("mineminenomi", "gomu_gomu_no_mi");
    private static final ResourceLocation HIE = new ResourceLocation("mineminenomi", "hie_hie_no_mi");
    private static final ResourceLocation MERA = new ResourceLocation("mineminenomi", "mera_mera_no_mi");

    private static ResourceLocation shown(Container menu, int slot) {
        ItemStack stack = menu.func_75139_a(slot).func_75211_c();
        // An empty stack maps to null, so an expected list can mark blank slots.
        return stack.func_190926_b() ? null : stack.func_77973_b().getRegistryName();
    }

    /** The items lying at the player's feet. */
    private static List<ResourceLocation> fruitsDropped(TestHost host) {
        List<ResourceLocation> fruits = new ArrayList<>();
        for (Entity entity : host.world.getAllEntities())
            if (entity instanceof ItemEntity && entity.func_70092_e(host.player.func_226277_ct_(), host.player.func_226278_cu_(), host.player.func_226281_cx_()) < 1.0D)
                fruits.add(((ItemEntity) entity).func_92059_d().func_77973_b().getRegistryName());
        return fruits;
    }

    @Test
    void boxOpensTheChoiceAndAClickedFruitIsGiven() throws Exception {
        try (TestHost host = new TestHost(9L)) {
            Item box = JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get();
            // One box goes in the off hand and one in inventory slot 5, so the test can tell which
            // box a choice uses up.
            host.player.func_184611_a(Hand.OFF_HAND, new ItemStack(box));
            host.player.field_71071_by.func_70299_a(5, new ItemStack(box));
            host.player.field_71134_c.rightClickAir(Hand.OFF_HAND);

            DevilFruitChoiceContainer menu = (DevilFruitChoiceContainer) host.player.field_71070_bA;
            // The screen is read straight after the use, so the client side is open within the
            // same call.
            DevilFruitChoiceScreen screen = (DevilFruitChoiceScreen) Minecraft.func_71410_x().field_71462_r;
            Container clientMenu = screen.func_212873_a_();
            for (Container side : Arrays.asList(menu, clientMenu))
                assertEquals(Arrays.asList(GOMU, HIE, MERA, null), Arrays.asList(shown(side, 0), shown(side, 1), shown(side, 2), shown(side, 3)));
            assertEquals(Arrays.asList("Choose a Devil Fruit", "Page 1 / 1"), TestHost.frame().subList(0, 2));
            // On a one-page menu every page button has this flag false; the paging test shows it
            // turning true once a page can be reached.
            for (Widget button : screen.getButtons())
                assertFalse(button.field_230693_o_);

            // An empty slot gives nothing and keeps the menu open.
            host.player.field_71134_c.clickSlot(3, 0, ClickType.PICKUP);
            assertEquals(Collections.emptyList(), fruitsDropped(host));
            assertSame(menu, host.player.field_71070_bA);

            int before = host.player.getMessages().size();
            // Choosing HIE drops it at the feet rather than putting it straight into the
            // inventory.
            host.player.field_71134_c.clickSlot(1, 0, ClickType.PICKUP);
            assertEquals(Collections.singletonList(HIE), fruitsDropped(host));
            assertTrue(host.player.func_184586_b(Hand.OFF_HAND).func_190926_b());
            // The off-hand box was the one used up, and slot 5 still holds its single box.
            assertEquals(1, host.player.field_71071_by.func_70301_a(5).func_190916_E());
            assertEquals(Collections.singletonList("You chose " + new ItemStack(ForgeRegistries.ITEMS.getValue(HIE)).func_200301_q().getString()),
                    TestHost.chatSince(host.player, before));
            // A choice closes both the server container and the client screen.
            assertNull(host.player.field_71070_bA);
            assertNull(Minecraft.func_71410_x().field_71462_r);

            // With the last box gone, the menu is no longer valid and the next tick closes it.
            host.player.field_71071_by.field_70461_c = 5;
            host.player.field_71134_c.rightClickAir(Hand.MAIN_HAND);
            assertTrue(host.player.field_71070_bA instanceof DevilFruitChoiceContainer);
            host.player.field_71071_by.func_70299_a(5, ItemStack.field_190927_a);
            host.tick(1);
            assertNull(host.player.field_71070_bA);
        }
    }

    @Test
    void pagesTurnOnBothSidesAndTheChoiceFollowsThePage() throws Exception {
        try (TestHost host = new TestHost(10L)) {
            // Sixty fruits; page 2 later shows MERA in slots 0 to 5 and nothing in slot 6, so a
            // page holds 54: page 1 is all GOMU and page 2 has the six MERA.
            List<ResourceLocation> fruits = new ArrayList<>(Collections.nCopies(54, GOMU));
            fruits.addAll(Collections.nCopies(6, MERA));
            host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(JourneyItems.DEVIL_FRUIT_CHOICE_BOX.get()));
            // Opening by hand skips the box's own fruit list; the server container and the
            // extra-data buffer get the same list, so both sides hold the same fruits.
            NetworkHooks.openGui(host.player, new INamedContainerProvider() {
                @Override
                public ITextComponent func_145748_c_() {
                    return new StringTextComponent("Choose a Devil Fruit");
                }

                @Override
                public Container createMenu(int id, PlayerInventory inventory, PlayerEntity player) {
                    return new DevilFruitChoiceContainer(id, inventory, Hand.MAIN_HAND, fruits);
                }
            }, buffer -> {
                // The extra data is written in this order: 0, the fruit count, then each registry
                // name; the client container's contents are checked against the same list below.
                buffer.writeInt(0);
                buffer.writeInt(fruits.size());
                for (ResourceLocation fruit : fruits)
                    buffer.func_192572_a(fruit);
            });
            DevilFruitChoiceContainer menu = (DevilFruitChoiceContainer) host.player.field_71070_bA;
            DevilFruitChoiceScreen screen = (DevilFruitChoiceScreen) Minecraft.func_71410_x().field_71462_r;
            DevilFruitChoiceContainer clientMenu = screen.func_212873_a_();
            // The first two buttons are previous and next, in that order.
            Widget previous = screen.getButtons().get(0), next = screen.getButtons().get(1);
            assertEquals("Page 1 / 2", TestHost.frame().get(1));
            assertFalse(previous.field_230693_o_);

            TestHost.press(screen, next);
            // Pages are counted from zero, so the second page is index 1 on both containers.
            assertEquals(Arrays.asList(1, 1), Arrays.asList(menu.getPage(), clientMenu.getPage()));
            assertEquals("Page 2 / 2", TestHost.frame().get(1));
            assertTrue(previous.field_230693_o_);
            assertFalse(next.field_230693_o_);
            for (Container side : Arrays.asList(menu, clientMenu))
                assertEquals(Arrays.asList(MERA, MERA, null), Arrays.asList(shown(side, 0), shown(side, 5), shown(side, 6)));

            TestHost.press(screen, previous);
            assertEquals(Arrays.asList(0, 0), Arrays.asList(menu.getPage(), clientMenu.getPage()));
            // Going back restores GOMU in slot 0 of the server container.
            assertEquals(GOMU, shown(menu, 0));

            TestHost.press(screen, next);
            // With page 2 showing, slot 0 maps to the 55th fruit, a MERA, so the choice follows
            // the page.
            host.player.field_71134_c.clickSlot(0, 0, ClickType.PICKUP);
            assertEquals(Collections.singletonList(MERA), fruitsDropped(host));
        }
    }
}
