/*
 * Checks the complete subcommand. With no journal in the inventory it gives a full journal.
 * Otherwise it fills a blank or matching journal in place, passes over a journal from another
 * route, and drops the new journal when a named target's inventory is full. The test also checks
 * refusals that come from the dispatcher itself: a missing permission, an unknown player and an
 * unknown subcommand.
 */
package net.bridaren.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import org.junit.jupiter.api.Test;

class JourneyJournalCommandTest {

    @Test
    void completeFillsTheMatchingJournalOrGivesOneAndErrorsComeFromTheDispatcher() {
        // This journal is kept after the first server stops, so the second save, on the same seed,
        // can treat it as a journal from another route.
        ItemStack foreign;
        try (TestHost host = new TestHost(12L)) {
            // No journal yet: a new one goes into the inventory.
            host.run("/journeyjournal complete");
            // The given journal lands in slot 0 and is full, with mask 15 covering all four roads.
            foreign = host.player.field_71071_by.func_70301_a(0);
            assertEquals(JourneyItems.PONEGLYPH_JOURNAL.get(), foreign.func_77973_b());
            assertEquals(15, PoneglyphJournalItem.getMask(foreign));
        }
        try (TestHost host = new TestHost(12L)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            String laughTale = "Laugh Tale: X " + data.getLaughTaleX() + " Z " + data.getLaughTaleZ();
            ItemStack blank = new ItemStack(JourneyItems.PONEGLYPH_JOURNAL.get());
            // The foreign journal comes first in slot order, so the command has to skip slot 0 and
            // fill the blank one in slot 5.
            host.player.field_71071_by.func_70299_a(0, foreign);
            host.player.field_71071_by.func_70299_a(5, blank);

            // When the player completes their own journal they see all three lines: the roads, the
            // Laugh Tale coordinates and the confirmation with their name.
            assertEquals(Arrays.asList("The four Road Poneglyphs have been recorded.", laughTale, "Completed Player's Poneglyph Journal."),
                    host.run("/journeyjournal complete"));
            // The journal of another world's route is passed over; the blank one is filled in place.
            assertEquals(15, PoneglyphJournalItem.getMask(blank));
            assertEquals(data.getRouteId(), PoneglyphJournalItem.getRoute(blank));
            assertTrue(PoneglyphJournalItem.hasLaughTaleAccess(blank, data));
            assertTrue(!PoneglyphJournalItem.matchesRoute(foreign, data));
            // Counting journals over every slot shows that no third journal was given while a
            // blank one could be filled.
            int journals = 0;
            for (int slot = 0; slot < host.player.field_71071_by.func_70302_i_(); slot++)
                if (host.player.field_71071_by.func_70301_a(slot).func_77973_b() == JourneyItems.PONEGLYPH_JOURNAL.get()) journals++;
            assertEquals(2, journals);

            // Another player with a full inventory: the new journal is dropped at their feet.
            ServerPlayerEntity crew = host.server.func_184103_al().login("Crew", 0);
            // Slots 0 to 35 are filled, so the inventory has no room left for a journal.
            for (int slot = 0; slot < 36; slot++)
                crew.field_71071_by.func_70299_a(slot, new ItemStack(Items.field_151045_i));
            // The runner sees only the confirmation, and the two report lines go to Crew.
            assertEquals(Arrays.asList("Completed Crew's Poneglyph Journal."), host.run("/journeyjournal complete Crew"));
            assertEquals(Arrays.asList("The four Road Poneglyphs have been recorded.", laughTale), TestHost.chatSince(crew, 0));
            List<ItemStack> dropped = new ArrayList<>();
            for (Entity entity : host.world.getAllEntities())
                if (entity instanceof ItemEntity) dropped.add(((ItemEntity) entity).func_92059_d());
            // Exactly one item entity exists, the dropped journal, and it already grants Laugh
            // Tale access.
            assertEquals(1, dropped.size());
            assertTrue(PoneglyphJournalItem.hasLaughTaleAccess(dropped.get(0), data));

            // Refused by the dispatcher: no permission, unknown player, unknown subcommand.
            List<String> refused = host.run(crew, "/journeyjournal coords");
            // A source without the permission gets the same unknown-command text as the unknown
            // subcommand below.
            assertEquals(1, refused.size());
            assertTrue(refused.get(0).startsWith("Unknown or incomplete command"), refused.get(0));
            assertEquals(Arrays.asList("No player was found"), host.run("/journeyjournal complete Nobody"));
            List<String> unknown = host.run("/journeyjournal chart");
            assertEquals(1, unknown.size());
            assertTrue(unknown.get(0).startsWith("Unknown or incomplete command"), unknown.get(0));
        }
    }
}
