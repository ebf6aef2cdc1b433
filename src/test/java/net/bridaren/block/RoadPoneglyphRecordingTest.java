/*
 * Records all four roads into one journal, each by a different action, and checks that the fourth
 * record reveals Laugh Tale and sets all four bits of the journal's mask. The test then checks the
 * action bar refusals, checks that the block ignores other held items, and replays the route in a
 * second save with left clicks only. Each road's center comes from the world data after the chunk
 * at its target has been loaded.
 */
package net.bridaren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import net.bridaren.TestHost;
import net.bridaren.init.JourneyBlocks;
import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.item.Items;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import org.junit.jupiter.api.Test;

class RoadPoneglyphRecordingTest {

    /**
     * Passes the world the chunk coordinates of the road's target, which are its block coordinates
     * shifted right by four (X 100 gives chunk 6, X -1 gives chunk -1), and then reads the road's
     * center back from the world data.
     */
    private static BlockPos generate(TestHost host, RoadPoneglyphWorldData data, int id) {
        host.world.func_212866_a_(data.getTargetX(id) >> 4, data.getTargetZ(id) >> 4);
        return data.getRoadCenter(id);
    }

    @Test
    void eachWayOfReadingRecordsARoadAndTheFourthRevealsLaughTale() {
        ItemStack journal;
        // Seed 8 routes UNDERWATER_CAVE, OCEAN_FLOOR, UNDERGROUND, MOUNTAIN.
        try (TestHost host = new TestHost(8L)) {
            ServerPlayerEntity player = host.player;
            PlayerInteractionManager hands = player.field_71134_c;
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            journal = new ItemStack(JourneyItems.PONEGLYPH_JOURNAL.get());
            BlockPos[] c = new BlockPos[4];
            // All four roads are placed before the journal is handed over, because every action
            // below is aimed at their centers.
            for (int id = 0; id < 4; id++)
                c[id] = generate(host, data, id);
            player.func_184611_a(Hand.MAIN_HAND, journal);
            // Only the messages after this index are compared, so login and setup chat are left
            // out.
            int from = player.getMessages().size();

            // Road 1 is recorded by a right click with the journal at a position derived from its
            // center, and the click returns CONSUME.
            assertEquals(ActionResultType.CONSUME, hands.rightClickBlock(Hand.MAIN_HAND, c[0].func_177984_a(), Direction.UP));
            // Road 3 is recorded by a left click one block off its center on X, so the hit does
            // not have to land on the center itself.
            hands.leftClickBlock(c[2].func_177982_a(-1, 0, 0));
            // Road 2 lies on the ocean floor: look down at it through 3 blocks of water.
            player.field_71135_a.func_147364_a(c[1].func_177958_n() + 0.5D, c[1].func_177956_o() + 3, c[1].func_177952_p() + 0.5D, 0.0F, 90.0F);
            // Road 2 is recorded by a use in the air after the player is moved over it, so a read
            // can come from the player's view and not only from a clicked block.
            hands.rightClickAir(Hand.MAIN_HAND);
            BlockPos top = c[3].func_177984_a();
            // Road 4 is recorded through the held stack's own use-on-block method, with a context
            // built by hand that skips the interaction manager.
            ItemUseContext useOn = new ItemUseContext(player, Hand.MAIN_HAND,
                    new BlockRayTraceResult(new Vector3d(top.func_177958_n() + 0.5D, top.func_177956_o() + 1, top.func_177952_p() + 0.5D), Direction.UP, top, false));
            assertEquals(ActionResultType.CONSUME, player.func_184614_ca().func_196084_a(useOn));
            // The expected order 1, 3, 2, 4 follows the order of the actions, not the road ids.
            // The reveal line and the coordinates line come right after the fourth record.
            assertEquals(Arrays.asList("Road Poneglyph 1 has been recorded.", "Road Poneglyph 3 has been recorded.",
                    "Road Poneglyph 2 has been recorded.", "Road Poneglyph 4 has been recorded.",
                    "The four inscriptions align... Laugh Tale has been revealed.",
                    "X: " + data.getLaughTaleX() + "  Z: " + data.getLaughTaleZ()), TestHost.chatSince(player, from));
            // The mask keeps one bit per road, so four recorded roads give 1 + 2 + 4 + 8 = 15.
            assertEquals(15, PoneglyphJournalItem.getMask(journal));

            // Errors, each told once on the action bar.
            from = player.getMessages().size();
            // Road 1 is clicked again after it is recorded, which gives the already-recorded
            // refusal.
            hands.rightClickBlock(Hand.MAIN_HAND, c[0], Direction.NORTH);
            BlockPos stray = new BlockPos(0, 120, 0);
            // A road poneglyph placed by hand at a spot where no road was generated matches no
            // road, so its writing cannot be identified.
            host.world.func_175656_a(stray, JourneyBlocks.ROAD_PONEGLYPH.get().func_176223_P());
            hands.rightClickBlock(Hand.MAIN_HAND, stray, Direction.UP);
            assertEquals(Arrays.asList("[action bar] This Road Poneglyph is already recorded in the journal.",
                    "[action bar] The ancient writing cannot be identified."), TestHost.chatSince(player, from));

            // Any other item passes: the poneglyph does nothing with it.
            from = player.getMessages().size();
            // The journal is swapped out of the main hand, so neither of the following clicks has
            // a journal to work with.
            player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151045_i));
            // PASS lets the click go on to other handlers, and the left click after it adds no
            // chat either.
            assertEquals(ActionResultType.PASS, hands.rightClickBlock(Hand.MAIN_HAND, c[2], Direction.UP));
            hands.leftClickBlock(c[2]);
            assertEquals(Collections.emptyList(), TestHost.chatSince(player, from));
        }
        // Another save on the same seed has the same roads but a route of its own. A new journal
        // is completed there by left clicks alone; the old one is refused.
        try (TestHost host = new TestHost(8L)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            BlockPos[] c = new BlockPos[4];
            for (int id = 0; id < 4; id++)
                c[id] = generate(host, data, id);
            ItemStack fresh = new ItemStack(JourneyItems.PONEGLYPH_JOURNAL.get());
            host.player.func_184611_a(Hand.MAIN_HAND, fresh);
            // The first save's journal goes in the off hand and a fresh journal in the main hand.
            // Only the off-hand click is refused, for its route.
            host.player.func_184611_a(Hand.OFF_HAND, journal);
            int from = host.player.getMessages().size();
            host.player.field_71134_c.rightClickBlock(Hand.OFF_HAND, c[0], Direction.UP);
            // Roads are visited from 4 down to 1, and the reveal still follows the last record, so
            // the order of recording does not matter.
            for (int id = 3; id >= 0; id--)
                host.player.field_71134_c.leftClickBlock(c[id]);
            assertEquals(Arrays.asList("[action bar] This journal belongs to another world's route.",
                    "Road Poneglyph 4 has been recorded.", "Road Poneglyph 3 has been recorded.",
                    "Road Poneglyph 2 has been recorded.", "Road Poneglyph 1 has been recorded.",
                    "The four inscriptions align... Laugh Tale has been revealed.",
                    "X: " + data.getLaughTaleX() + "  Z: " + data.getLaughTaleZ()), TestHost.chatSince(host.player, from));
        }
    }
}
