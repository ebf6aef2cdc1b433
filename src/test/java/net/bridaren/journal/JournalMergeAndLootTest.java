/*
 * Checks the journal merge recipe through the server's recipe manager and the clue loot pools
 * added to other mods' chest tables. Crafting uses a 3x3 grid built without a menu. Loot is
 * checked on the loaded tables and through loot-load events posted by hand for chosen table ids on
 * an empty table.
 */
package net.bridaren.journal;

import static net.bridaren.journal.JournalCluesTest.clues;
import static net.bridaren.journal.JournalCluesTest.foreignJournal;
import static net.bridaren.journal.JournalCluesTest.journal;
import static net.bridaren.journal.JournalCluesTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.Random;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.ICraftingRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.loot.LootTable;
import net.minecraft.loot.LootTableManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.Test;

class JournalMergeAndLootTest {

    /** The crafting result of a 3x3 grid, or null when no recipe matches. */
    static ItemStack craft(TestHost host, ItemStack... grid) {
        CraftingInventory inventory = new CraftingInventory(null, 3, 3);
        for (int i = 0; i < grid.length; i++)
            inventory.func_70299_a(i, grid[i] == null ? ItemStack.field_190927_a : grid[i]);
        Optional<ICraftingRecipe> recipe = host.server.func_199529_aN().func_215371_a(IRecipeType.field_222149_a, inventory, host.world);
        return recipe.map(r -> r.func_77572_b(inventory)).orElse(null);
    }

    /** A journal holding one clue, deciphered by the player. */
    static ItemStack cluedJournal(TestHost host) {
        ItemStack journal = journal();
        host.player.field_71071_by.func_70299_a(8, journal);
        host.player.func_184611_a(net.minecraft.util.Hand.MAIN_HAND, clues(1));
        use(host);
        host.player.field_71071_by.func_70299_a(8, ItemStack.field_190927_a);
        return journal;
    }

    @Test
    void twoJournalsAnywhereInTheGridCraftOneMergedJournal() {
        try (TestHost host = new TestHost(42L)) {
            ItemStack clued = cluedJournal(host);
            // The use emptied slot 0, so the command places its complete journal there.
            host.run("/journeyjournal complete");
            ItemStack complete = host.player.field_71071_by.func_70301_a(0);
            assertTrue(PoneglyphJournalItem.isComplete(complete));

            // The two journals sit in slots 1 and 8, apart from each other. The result takes the
            // four roads and the Laugh Tale X from the complete journal and the single clue from
            // the other one.
            ItemStack merged = craft(host, null, clued, null, null, null, null, null, null, complete);
            assertEquals(JourneyItems.PONEGLYPH_JOURNAL.get(), merged.func_77973_b());
            assertEquals(1, merged.func_190916_E());
            assertEquals(4, PoneglyphJournalItem.getRecordedCount(merged));
            assertEquals(1, PoneglyphJournalItem.getTotalClueCount(merged));
            assertEquals(PoneglyphJournalItem.getFinalX(complete), PoneglyphJournalItem.getFinalX(merged));
        }
    }

    @Test
    void otherGridsCraftNothing() {
        try (TestHost host = new TestHost(42L)) {
            // One journal alone or three journals match no recipe.
            assertNull(craft(host, journal()));
            assertNull(craft(host, journal(), journal(), journal()));
            // Two journals with a clue item between them match no recipe.
            assertNull(craft(host, journal(), clues(1), journal()));
            // Two journals bound to different routes are not merged.
            assertNull(craft(host, cluedJournal(host), foreignJournal()));
        }
    }

    /**
     * Rolls the table once with a new unseeded Random and looks for a clue item among the stacks
     * it yields.
     */
    static boolean hasClue(LootTableManager tables, ResourceLocation id) {
        for (ItemStack stack : tables.func_186521_a(id).generate(new Random(), tables))
            if (stack.func_77973_b() == JourneyItems.ROAD_PONEGLYPH_CLUE.get()) return true;
        return false;
    }

    @Test
    void captainAndTreasureChestsHoldAClue() {
        try (TestHost host = new TestHost(42L)) {
            LootTableManager tables = host.server.func_200249_aQ();
            ResourceLocation captain = new ResourceLocation("mineminenomi", "chests/captain_quarters");
            ResourceLocation treasure = new ResourceLocation("mineminenomi", "chests/pirate_ship_treasure");
            // The pools are looked up by name: one name for captain tables and one for treasure
            // tables.
            assertNotNull(tables.func_186521_a(captain).getPool("journeynomi_captain_clue"));
            assertNotNull(tables.func_186521_a(treasure).getPool("journeynomi_treasure_clue"));
            assertTrue(hasClue(tables, captain));
            assertTrue(hasClue(tables, treasure));
        }
    }

    @Test
    void onlyCaptainAndFactionTreasureChestsOfTheTwoModsGetAPool() {
        // Each case pairs a table id with the one pool it should get, or with null for none.
        // Captain and faction treasure tables of both namespaces get a pool. A generic treasure
        // room, a barrel, an entity table and the vanilla id on the same path get none.
        String[][] cases = {
                {"cartaddon:chests/ship_captain", "journeynomi_captain_clue"},
                {"mineminenomi:chests/captain_pirate_treasure", "journeynomi_captain_clue"},
                {"cartaddon:chests/marine_treasure", "journeynomi_treasure_clue"},
                {"mineminenomi:chests/ghost_ship_treasure", "journeynomi_treasure_clue"},
                {"mineminenomi:chests/treasure_room", null},
                {"mineminenomi:chests/pirate_barrel", null},
                {"mineminenomi:entities/captain", null},
                {"minecraft:chests/captain_pirate_treasure", null}};
        try (TestHost host = new TestHost(42L)) { // loads the mods
            for (String[] c : cases) {
                // Each case gets a new empty table, so any pool found on it was added by an event
                // handler.
                LootTableLoadEvent event = new LootTableLoadEvent(new ResourceLocation(c[0]), new LootTable());
                MinecraftForge.EVENT_BUS.post(event);
                // Both names are checked every time, so a table must carry its own pool and not
                // the other one.
                for (String pool : new String[] {"journeynomi_captain_clue", "journeynomi_treasure_clue"})
                    if (pool.equals(c[1])) assertNotNull(event.getTable().getPool(pool), c[0]);
                    else assertNull(event.getTable().getPool(pool), c[0] + " " + pool);
            }
        }
    }
}
