/*
 * Checks the two ways a journal gains clues. A clue item used in the air is deciphered into a
 * journal in the inventory. A blue poneglyph from the other mod, clicked with the journal in the
 * main hand, copies a major clue once per structure. The static helpers build journals and clue
 * stacks, bind a journal to another world, and capture only the chat that one action produces; the
 * merge and reading tests reuse them.
 */
package net.bridaren.journal;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static net.bridaren.item.PoneglyphJournalItem.getClueCount;
import static net.bridaren.item.PoneglyphJournalItem.getTotalClueCount;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class JournalCluesTest {

    static ItemStack journal() {
        return new ItemStack(JourneyItems.PONEGLYPH_JOURNAL.get());
    }

    /**
     * Tests put this stack in slot 0, the held slot by default, so use() acts on it.
     */
    static ItemStack clues(int count) {
        return new ItemStack(JourneyItems.ROAD_PONEGLYPH_CLUE.get(), count);
    }

    /** A journal bound to the route of another world. */
    static ItemStack foreignJournal() {
        MinecraftServer other = new MinecraftServer("other-" + UUID.randomUUID(), 7L);
        ItemStack journal = journal();
        PoneglyphJournalItem.bind(journal, RoadPoneglyphWorldData.get(other.func_241755_D_()));
        other.stop();
        return journal;
    }

    /** Uses the held item in the air; returns what the player was told. */
    static List<String> use(TestHost host) {
        int before = host.player.getMessages().size();
        host.player.field_71134_c.rightClickAir(Hand.MAIN_HAND);
        return TestHost.chatSince(host.player, before);
    }

    static List<String> click(TestHost host, Hand hand, BlockPos pos) {
        int before = host.player.getMessages().size();
        // Clicks the west face of the block with the given hand and, as use() does, returns only
        // the new chat.
        host.player.field_71134_c.rightClickBlock(hand, pos, Direction.WEST);
        return TestHost.chatSince(host.player, before);
    }

    /**
     * The mod picks the road a clue goes to, so the tests find it as the first road holding any
     * clue; -1 means no road has one.
     */
    static int roadWithClues(ItemStack journal) {
        for (int road = 0; road < 4; road++)
            if (getClueCount(journal, road) > 0) return road;
        return -1;
    }

    @Test
    void clueIsDecipheredIntoTheFirstJournalAndUsedUp() {
        try (TestHost host = new TestHost(42L)) {
            PlayerInventory inventory = host.player.field_71071_by;
            ItemStack first = journal(), second = journal();
            // The clues are in slot 0 and journals are in slots 7 and 20, so the clue must go to
            // the journal that comes first in slot order.
            inventory.func_70299_a(0, clues(2));
            inventory.func_70299_a(7, first);
            inventory.func_70299_a(20, second);

            List<String> lines = use(host);
            int road = roadWithClues(first);
            assertEquals(Arrays.asList("Road Poneglyph " + (road + 1) + " clue deciphered.",
                    PoneglyphJournalItem.getClueText(first, road, 1)), lines);
            assertTrue(lines.get(1).length() > 40, lines.get(1));
            assertEquals(1, getTotalClueCount(first));
            assertEquals(0, getTotalClueCount(second));
            // One clue of the two is used up and the other stays in the hand.
            assertEquals(1, host.player.func_184614_ca().func_190916_E());

            use(host);
            assertEquals(2, getTotalClueCount(first));
            assertTrue(host.player.func_184614_ca().func_190926_b());
        }
    }

    @Test
    void clueIsKeptWhenNoJournalCanTakeIt() {
        try (TestHost host = new TestHost(42L)) {
            PlayerInventory inventory = host.player.field_71071_by;
            inventory.func_70299_a(0, clues(1));
            // With clues but no journal, nothing is used and the refusal goes to the action bar.
            assertEquals(singletonList("[action bar] You need a Poneglyph Journal to decipher this clue."), use(host));

            ItemStack foreign = foreignJournal();
            inventory.func_70299_a(9, foreign);
            // The foreign journal in slot 9 is refused and gains no clue.
            assertEquals(singletonList("[action bar] This journal belongs to another world's route."), use(host));
            assertEquals(0, getTotalClueCount(foreign));

            // Creative: clues are not used up; ten to a road, then nothing more fits.
            ItemStack journal = journal();
            inventory.func_70299_a(9, journal);
            host.player.setCreative(true);
            // Forty uses in creative fill four roads with ten each, and every use reports a
            // decipher, so nothing is refused before the cap and no clue is used up.
            for (int i = 0; i < 40; i++)
                assertTrue(use(host).get(0).endsWith("clue deciphered."));
            for (int road = 0; road < 4; road++)
                assertEquals(10, getClueCount(journal, road));
            String full = "[action bar] This journal cannot hold any more useful fragments.";
            assertEquals(singletonList(full), use(host));
            host.player.setCreative(false);

            // A journal with every road recorded takes no clue either.
            inventory.func_70299_a(9, ItemStack.field_190927_a);
            host.run("/journeyjournal complete");
            assertEquals(singletonList(full), use(host));
            // The refused clue stays in the hand, count still 1.
            assertEquals(1, host.player.func_184614_ca().func_190916_E());
        }
    }

    /**
     * Places two of the other mod's poneglyph blocks side by side, four blocks up on Y from the
     * player's position, and returns the lower-X one.
     */
    static BlockPos bluePoneglyph(TestHost host) {
        BlockPos pos = host.player.func_233580_cy_().func_177982_a(0, 4, 0);
        for (BlockPos part : new BlockPos[] {pos, pos.func_177982_a(1, 0, 0)})
            host.world.func_175656_a(part, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("mineminenomi", "poneglyph")).func_176223_P());
        return pos;
    }

    @Test
    void bluePoneglyphCopiesOneMajorCluePerStructure() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos pos = bluePoneglyph(host);
            ItemStack journal = journal();
            host.player.func_184611_a(Hand.MAIN_HAND, journal);

            // Clicking the second block copies a major clue. The later refusal on the first block
            // shows that both blocks count as one structure.
            List<String> lines = click(host, Hand.MAIN_HAND, pos.func_177982_a(1, 0, 0));
            int road = roadWithClues(journal);
            assertEquals(Arrays.asList("The blue Poneglyph reveals a major lead.",
                    "A Major Clue for Road Poneglyph " + (road + 1) + " has been copied into your journal."), lines);
            assertTrue(PoneglyphJournalItem.isMajorClue(journal, road, 1));
            // A major clue's text carries a coordinate hint.
            assertTrue(PoneglyphJournalItem.getClueText(journal, road, 1).contains("A scarlet record rests somewhere near X "));

            assertEquals(singletonList("[action bar] This Poneglyph's inscription has already been copied into this journal."),
                    click(host, Hand.MAIN_HAND, pos));
            assertEquals(1, getTotalClueCount(journal));
        }
    }

    @Test
    void bluePoneglyphIgnoresOtherClicksAndReportsRefusals() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos pos = bluePoneglyph(host);
            BlockPos stone = pos.func_177982_a(-2, 0, 0);
            host.world.func_175656_a(stone, Blocks.field_150348_b.func_176223_P());
            ItemStack journal = journal();

            host.player.func_184611_a(Hand.MAIN_HAND, journal);
            // A click with the off hand while the journal is in the main hand, and a main-hand
            // click on stone, both do nothing and print nothing.
            assertEquals(emptyList(), click(host, Hand.OFF_HAND, pos));
            assertEquals(emptyList(), click(host, Hand.MAIN_HAND, stone));
            host.player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151045_i));
            host.player.func_184611_a(Hand.OFF_HAND, journal);
            // A journal in the off hand under another main-hand item also does nothing, so only
            // the main-hand journal is read.
            assertEquals(emptyList(), click(host, Hand.MAIN_HAND, pos));
            assertEquals(0, getTotalClueCount(journal));
            host.player.func_184611_a(Hand.OFF_HAND, ItemStack.field_190927_a);

            host.player.func_184611_a(Hand.MAIN_HAND, foreignJournal());
            assertEquals(singletonList("[action bar] This journal belongs to another world's Road Poneglyph route."),
                    click(host, Hand.MAIN_HAND, pos));

            host.player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
            // The main hand is emptied so the complete journal from the command lands in the held
            // slot. A complete journal leaves the poneglyph nothing to add.
            host.run("/journeyjournal complete");
            assertEquals(singletonList("[action bar] The ancient inscription offers no new lead."),
                    click(host, Hand.MAIN_HAND, pos));
        }
    }
}
