/*
 * Checks three ways the journal shows its content: the client reading screen, the daily history
 * the journal keeps while it sits in an inventory, and the tooltip. The screen test collects the
 * strings drawn in each frame while paging through every spread, then checks the paging buttons
 * and keys against those captures.
 */
package net.bridaren.journal;

import static net.bridaren.journal.JournalCluesTest.clues;
import static net.bridaren.journal.JournalCluesTest.journal;
import static net.bridaren.journal.JournalCluesTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bridaren.TestHost;
import net.bridaren.client.screen.JourneyJournalScreen;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.item.PoneglyphJournalItem.JournalEntry;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import org.junit.jupiter.api.Test;

class JournalReadingTest {

    @Test
    void readingOpensTheJournalScreenOnTheClientAndTurnsSpreads() {
        try (TestHost host = new TestHost(42L)) {
            ItemStack journal = journal();
            host.player.field_71071_by.func_70299_a(1, journal);
            host.player.field_71071_by.func_70299_a(0, clues(1));
            use(host);
            host.run("/journeyjournal complete");
            // After a clue and the command fill the journal, slot 1 is selected and the player
            // looks straight up, so the second use is in the air and opens the journal.
            host.player.field_71071_by.field_70461_c = 1;
            host.player.field_70125_A = -90.0F;
            use(host);

            Minecraft client = Minecraft.func_71410_x();
            Screen screen = client.field_71462_r;
            assertTrue(screen instanceof JourneyJournalScreen, String.valueOf(screen));
            // Button 0 is previous and button 1 is next. Next is pressed while its field_230694_p_
            // flag is true, so every spread is captured once, and the first spread starts with
            // previous off.
            Widget previous = screen.getButtons().get(0), next = screen.getButtons().get(1);
            List<List<String>> spreads = new ArrayList<>();
            spreads.add(TestHost.frame());
            assertFalse(previous.field_230694_p_);
            while (next.field_230694_p_) {
                TestHost.press(screen, next);
                spreads.add(TestHost.frame());
            }
            assertTrue(previous.field_230694_p_);
            int last = spreads.size() - 1;

            // Every entry's title and subtitle is drawn, in order; the book ends with Laugh Tale.
            List<String> drawn = new ArrayList<>();
            for (List<String> spread : spreads)
                drawn.addAll(spread);
            List<JournalEntry> entries = PoneglyphJournalItem.getJournalEntries(journal);
            // at holds the index of the last match, and each title or subtitle must appear after
            // it, which forces entry order across the whole book. For example, a text found at 2
            // in the sublist when at is -1 lies at index 2, and at becomes 2.
            int at = -1;
            for (JournalEntry entry : entries)
                for (String text : new String[] {entry.getTitle(), entry.getSubtitle()}) {
                    int found = drawn.subList(at + 1, drawn.size()).indexOf(text);
                    assertTrue(found >= 0, text + " after " + at + " in " + drawn);
                    at += found + 1;
                }
            assertEquals(Arrays.asList("DAY 1", "Morning Brief"), spreads.get(0).subList(0, 2));
            assertTrue(drawn.contains("Clue I"));
            assertTrue(spreads.get(last).contains("LAUGH TALE"), spreads.get(last).toString());
            assertTrue(spreads.get(last).contains("X: " + PoneglyphJournalItem.getFinalX(journal)));

            // Left arrow and "<" go back; right arrow goes forward.
            assertTrue(screen.func_231046_a_(263, 0, 0));
            assertEquals(spreads.get(last - 1), TestHost.frame());
            TestHost.press(screen, previous);
            assertEquals(spreads.get(last - 2), TestHost.frame());
            assertTrue(screen.func_231046_a_(262, 0, 0));
            assertEquals(spreads.get(last - 1), TestHost.frame());
        }
    }

    static List<String> days(ItemStack journal) {
        List<String> days = new ArrayList<>();
        for (JournalEntry entry : PoneglyphJournalItem.getJournalEntries(journal))
            if (entry.getTitle().startsWith("DAY ")) days.add(entry.getTitle());
        return days;
    }

    @Test
    void journalInTheInventoryKeepsADailyHistory() {
        try (TestHost host = new TestHost(42L)) {
            // The world is set 100 ticks into day 5, at 24000 ticks a day, that is 120100. Yet the
            // journal's first daily entry is DAY 1, counted from when it first sees a tick.
            host.world.func_241114_a_(5 * 24000L + 100L);
            ItemStack journal = journal();
            host.player.field_71071_by.func_70299_a(12, journal);
            host.tick(1);
            assertEquals(Arrays.asList("DAY 1"), days(journal));

            host.world.func_241114_a_(7 * 24000L + 100L);
            // After a jump of two days, one tick adds both DAY 2 and DAY 3, so days that were
            // skipped still get an entry.
            host.tick(1);
            assertEquals(Arrays.asList("DAY 1", "DAY 2", "DAY 3"), days(journal));

            // A change on the same day rewrites that day's brief only.
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            PoneglyphJournalItem.bind(journal, data);
            host.tick(1);
            // Binding happens on day 3 and road index 2 is recorded the same day, each followed by
            // a tick. No new day is added: day 2 keeps 0/4 and day 3's brief is rewritten to 1/4.
            PoneglyphJournalItem.recordRoad(journal, data, 2);
            host.tick(1);
            List<JournalEntry> entries = PoneglyphJournalItem.getJournalEntries(journal);
            assertEquals(Arrays.asList("DAY 1", "DAY 2", "DAY 3"), days(journal));
            assertTrue(entries.get(1).getBody().startsWith("Road Poneglyphs: 0/4\n"), entries.get(1).getBody());
            assertTrue(entries.get(2).getBody().startsWith("Road Poneglyphs: 1/4\n"), entries.get(2).getBody());
            assertTrue(entries.get(2).getBody().contains("Road Poneglyph III: RECORDED"));
            assertEquals("ROAD PONEGLYPH IV", entries.get(entries.size() - 1).getTitle()); // no Laugh Tale yet
        }
    }

    static List<String> tooltip(TestHost host, ItemStack journal) {
        List<ITextComponent> lines = new ArrayList<>();
        // Asks the item for its tooltip with no flag and turns each line into a plain string.
        journal.func_77973_b().func_77624_a(journal, host.world, lines, null);
        List<String> text = new ArrayList<>();
        for (ITextComponent line : lines)
            text.add(line.getString());
        return text;
    }

    @Test
    void tooltipCountsRoadsAndCluesAndNamesTheJournalsState() {
        try (TestHost host = new TestHost(42L)) {
            ItemStack journal = journal();
            // The clue total is out of 40, ten for each of four roads. The state line moves from
            // empty, to bound after the first clue, to revealed after the command.
            assertEquals(Arrays.asList("Road Poneglyphs: 0/4", "Decoded Clues: 0/40",
                    "An empty record of the journey ahead.", "Right-click to read."), tooltip(host, journal));

            host.player.field_71071_by.func_70299_a(3, journal);
            host.player.field_71071_by.func_70299_a(0, clues(1));
            use(host);
            assertEquals(Arrays.asList("Road Poneglyphs: 0/4", "Decoded Clues: 1/40",
                    "Bound to this world's Road Poneglyph route.", "Right-click to read."), tooltip(host, journal));

            host.run("/journeyjournal complete");
            assertEquals(Arrays.asList("Road Poneglyphs: 4/4", "Decoded Clues: 1/40",
                    "The route to Laugh Tale has been revealed.", "Right-click to read."), tooltip(host, journal));
        }
    }
}
