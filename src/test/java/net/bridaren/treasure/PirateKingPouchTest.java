/*
 * Uses the Pirate King pouch repeatedly until all four reward items have appeared. For each reward
 * it checks the chat line, the unbreakable tag and the exact enchantment list, then checks that no
 * pouch is left in the inventory and that the tooltip reads as expected. The enchantments helper
 * turns a stack's enchantment tag into a sorted list of "name level" strings, so the lists compare
 * regardless of tag order.
 */
package net.bridaren.treasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyItems;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import org.junit.jupiter.api.Test;

class PirateKingPouchTest {

    private static String enchantments(ItemStack stack) {
        // Type 10 selects compound entries, and the vanilla namespace prefix is dropped, so
        // minecraft:mending at level 1 becomes "mending 1".
        ListNBT list = stack.func_77978_p().func_150295_c("Enchantments", 10);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            names.add(entry.func_74779_i("id").replace("minecraft:", "") + " " + entry.func_74765_d("lvl"));
        }
        Collections.sort(names);
        return String.join(", ", names);
    }

    @Test
    void pouchGivesEnchantedUnbreakableEquipmentOfEachKind() {
        try (TestHost host = new TestHost(8L)) {
            Item pouch = JourneyItems.PIRATE_KING_POUCH.get();
            Map<String, String> seen = new TreeMap<>();
            // The loop stops once four distinct item names are seen; 200 uses bound it in case one
            // kind never comes up, and the map comparison then fails.
            for (int i = 0; i < 200 && seen.size() < 4; i++) {
                host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(pouch));
                int before = host.player.getMessages().size();
                host.player.field_71134_c.rightClickAir(Hand.MAIN_HAND);
                // The pouch is used up, so its slot (the first free one) takes the reward.
                ItemStack reward = host.player.func_184586_b(Hand.MAIN_HAND);
                // Exactly one chat line per use, naming the reward by its display name.
                assertEquals(Collections.singletonList("The Pirate King's Pouch granted you " + reward.func_200301_q().getString()),
                        TestHost.chatSince(host.player, before));
                assertTrue(reward.func_77978_p().func_74767_n("Unbreakable"));
                // Keyed by item name, so a repeat of the same item only keeps its latest
                // enchantments.
                seen.put(reward.func_77973_b().getRegistryName().toString(), enchantments(reward));
                // Clearing the main hand means the next pouch is the only thing in that slot.
                host.player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
            }
            // Armour pieces share mending 1 and protection 10; the shared text sits where it falls
            // in sorted order.
            String common = "mending 1, protection 10, ";
            Map<String, String> expected = new TreeMap<>();
            expected.put("mineminenomi:marine_cap", "aqua_affinity 1, " + common + "respiration 5, thorns 5, unbreaking 10");
            expected.put("cartaddon:sea_boots", "depth_strider 5, feather_falling 10, " + common + "thorns 5, unbreaking 10");
            expected.put("mineminenomi:marine_sword", "fire_aspect 5, knockback 3, looting 5, mending 1, sharpness 10, sweeping 5, unbreaking 10");
            expected.put("cartaddon:pirate_bow", "flame 1, infinity 1, mending 1, power 10, punch 3, unbreaking 10");
            assertEquals(expected, seen);
            // No pouch is left anywhere in the main inventory, so every use consumed its pouch.
            for (ItemStack stack : host.player.field_71071_by.field_70462_a)
                assertTrue(stack.func_190926_b() || stack.func_77973_b() != pouch);

            List<ITextComponent> tooltip = new ArrayList<>();
            // The tooltip has exactly these three lines, in order.
            pouch.func_77624_a(new ItemStack(pouch), host.world, tooltip, ITooltipFlag.TooltipFlags.NORMAL);
            List<String> lines = new ArrayList<>();
            for (ITextComponent line : tooltip)
                lines.add(line.getString());
            assertEquals(Arrays.asList("Right-click to receive a random Pirate King reward.",
                    "Contains a random weapon or armor piece with godly enchantments.", "The pouch is consumed when opened."), lines);
        }
    }
}
