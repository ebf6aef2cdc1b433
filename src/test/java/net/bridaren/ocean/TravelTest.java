/*
 * Tests how boat travel at sea is measured and turned into event rolls. A scripted TravelSea.Rolls
 * takes the place of the player's random, so its counter shows how many rolls were made and its
 * fixed values decide whether an event starts. Status lines expose travel distance, progress
 * toward the next roll, the cooldown and the current event. The tests cover rolls every five
 * blocks past a hundred, which movements count as steady sea travel, the reset after two hundred
 * ticks ashore, coastal spots that do not count as sea, and a cooldown suppressing rolls.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.bridaren.TestHost;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;

class TravelTest {

    @Test
    void sailingPastHundredBlocksRollsEveryFiveAndStartsAnEvent() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            TravelSea.Rolls rolls = new TravelSea.Rolls();
            // Every roll the tracker makes through the player's random is now counted, and with a
            // roll of 0.99 none of them starts an event.
            host.player.field_70146_Z = rolls;
            BoatEntity boat = TravelSea.board(host.player, sea.func_177958_n() - 60.5D, sea.func_177952_p() + 0.5D);
            // After 121 one-block ticks, travel reads 120, 4 rolls have been made and 1.0 of the
            // next 5 blocks is built up.
            TravelSea.sail(host, boat, 1, 0, 121);
            assertEquals(4, rolls.rolls);
            assertEquals(Arrays.asList("travel=120.0 | rollDistance=1.0/5.0 | cooldown=0.0s | event=none"), host.run("/journeyocean status"));

            rolls.roll = 0.0D;
            // With the roll forced to 0.0 and nextInt returning 60 for any bound above 60, the
            // next roll must start the Sea Beast Attack.
            rolls.pick = 60;
            // Four more blocks take the roll distance from 1.0 to 5.0, which makes exactly one
            // more roll, the fifth.
            TravelSea.sail(host, boat, 1, 0, 4);
            assertEquals(5, rolls.rolls);
            assertTrue(host.run("/journeyocean status").get(0).endsWith("| event=Sea Beast Attack"));
            assertTrue(TravelSea.tagged(host.world).size() >= 5);

            assertEquals(Arrays.asList("Ocean event cleared."), host.run("/journeyocean clear"));
            // Clearing keeps travel at 124 but zeroes the roll distance and removes every tagged
            // mob.
            assertEquals("travel=124.0 | rollDistance=0.0/5.0 | cooldown=0.0s | event=none", TravelSea.status(host.player));
            assertEquals(0, TravelSea.tagged(host.world).size());
            assertEquals(Arrays.asList("Ocean travel data reset."), host.run("/journeyocean reset"));
            // Reset zeroes travel as well.
            assertEquals("travel=0.0 | rollDistance=0.0/5.0 | cooldown=0.0s | event=none", TravelSea.status(host.player));
        }
    }

    @Test
    void onlySteadyBoatTravelAtSeaCountsAndTheTripResetsAfterTwoHundredTicksAshore() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            BoatEntity boat = TravelSea.board(host.player, sea.func_177958_n() + 0.5D, sea.func_177952_p() + 0.5D);
            // Of these moves only the step of 2 counts: a still tick, a jump of 9 and twenty steps
            // of 0.008 all add nothing, and the last still tick lets the 2-block step be counted.
            TravelSea.sail(host, boat, 0, 0, 1);
            TravelSea.sail(host, boat, 9, 0, 1);
            TravelSea.sail(host, boat, 0.008D, 0, 20);
            TravelSea.sail(host, boat, 2, 0, 1);
            TravelSea.sail(host, boat, 0, 0, 1); // a rider ticks before its boat places it
            assertTrue(TravelSea.status(host.player).startsWith("travel=2.0 |"), TravelSea.status(host.player));

            // Off the boat nothing counts, and 200 ticks away reset the trip (199 do not).
            host.player.func_184210_p();
            // The player walks 1 block per tick off the boat for 199 ticks, and travel must stay
            // at 2.0.
            for (int i = 0; i < 199; i++) {
                host.player.func_70107_b(host.player.func_226277_ct_() + 1, 63, host.player.func_226281_cx_());
                host.tick(1);
            }
            assertTrue(TravelSea.status(host.player).startsWith("travel=2.0 |"), TravelSea.status(host.player));
            host.tick(1);
            // The 200th tick ashore is the one that resets the trip.
            assertTrue(TravelSea.status(host.player).startsWith("travel=0.0 |"), TravelSea.status(host.player));

            // A boat where only three of the five samples are ocean is not at sea.
            BlockPos coast = null;
            // Scans east of the sea in 2-block steps within 200 blocks either side on z for an
            // ocean spot where exactly 3 of the 5 samples are ocean.
            for (int x = sea.func_177958_n(); coast == null && x < sea.func_177958_n() + 3000; x += 2)
                for (int z = sea.func_177952_p() - 200; coast == null && z < sea.func_177952_p() + 200; z += 2)
                    if (TravelSea.ocean(host.world, x, z) && TravelSea.oceanSamples(host.world, x, z) == 3) coast = new BlockPos(x, 63, z);
            boat = TravelSea.board(host.player, coast.func_177958_n() + 0.5D, coast.func_177952_p() + 0.5D);
            for (int i = 0; i < 4; i++) {
                // Alternating z by 0.5 each tick keeps the boat moving, yet travel must stay at
                // zero because the spot is not at sea.
                boat.func_70107_b(coast.func_177958_n() + 0.5D, 62.6D, coast.func_177952_p() + 0.5D + (i % 2) * 0.5D);
                host.tick(1);
            }
            assertTrue(TravelSea.status(host.player).startsWith("travel=0.0 |"), TravelSea.status(host.player));
        }
    }

    @Test
    void noRollsDuringACooldown() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            TravelSea.Rolls rolls = new TravelSea.Rolls();
            host.player.field_70146_Z = rolls;
            // A cooldown of 200 ticks outlasts the 120-tick sail, so no roll may happen even past
            // 100 blocks.
            OceanTravelTracker.startCooldown(host.player, 200);
            BoatEntity boat = TravelSea.board(host.player, sea.func_177958_n() - 60.5D, sea.func_177952_p() + 0.5D);
            TravelSea.sail(host, boat, 1, 0, 120);
            assertEquals(0, rolls.rolls);
            // 120 ticks give 119 of travel, as the first tick is not counted, and 200 - 120 = 80
            // ticks remain, shown as 4.0s at 20 ticks per second.
            assertEquals("travel=119.0 | rollDistance=0.0/5.0 | cooldown=4.0s | event=none", TravelSea.status(host.player));
        }
    }
}
