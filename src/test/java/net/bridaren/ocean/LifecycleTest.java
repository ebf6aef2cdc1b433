/*
 * Checks each way the Sea Beast ocean event ends without success: death, a dimension change,
 * logout, moving out of range and timing out. The tests run in a TravelSea world on seed 42. Each
 * case triggers the event by command and keeps the mobs that TravelSea.tagged returns. After the
 * ending it expects all of them gone and a particular status line of travel, roll distance,
 * cooldown and event. The last test checks entities that join the world while carrying an event's
 * tags.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.bridaren.TestHost;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class LifecycleTest {

    private static List<Entity> trigger(TestHost host) {
        // The command's second output line is the confirmation. The event must have spawned at
        // least one tagged mob, and those mobs are returned so they can be checked after the event
        // ends.
        assertEquals("Sea Beast event triggered.", host.run("/journeyocean trigger beast").get(1));
        List<Entity> mobs = TravelSea.tagged(host.world);
        assertFalse(mobs.isEmpty());
        return mobs;
    }

    private static void assertGone(List<Entity> mobs) {
        // The mob's own text is the failure message, naming which one is still there.
        for (Entity mob : mobs)
            assertFalse(mob.func_70089_S(), mob.toString());
    }

    @Test
    void deathDimensionChangeAndLogoutEndTheEvent() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            BoatEntity boat = TravelSea.board(host.player, sea.func_177958_n() + 0.5D, sea.func_177952_p() - 30.5D);
            // Sailing first builds up travel, so the status below shows what each ending does to
            // it.
            TravelSea.sail(host, boat, 0, 1, 11);
            host.player.func_184210_p();

            List<Entity> mobs = trigger(host);
            // Following the test's name, the first ending is death.
            host.player.func_174812_G();
            assertGone(mobs);
            // After death, travel keeps 10.0 and a 60 s cooldown is set. After the dimension
            // change below, travel drops to 0.0 while the cooldown stays the same.
            assertEquals("travel=10.0 | rollDistance=0.0/5.0 | cooldown=60.0s | event=none", TravelSea.status(host.player));
            host.player.func_70606_j(20.0F);
            mobs = trigger(host);
            host.player.changeDimension(host.server.func_71218_a(World.field_234919_h_));
            assertGone(mobs);
            assertEquals("travel=0.0 | rollDistance=0.0/5.0 | cooldown=60.0s | event=none", TravelSea.status(host.player));
            host.player.changeDimension(host.world);

            // Sailing again from where the player stands brings travel up to 5.0 before the logout
            // case.
            TravelSea.sail(host, TravelSea.board(host.player, host.player.func_226277_ct_(), host.player.func_226281_cx_()), 0, 1, 6);
            host.player.func_184210_p();
            assertTrue(TravelSea.status(host.player).startsWith("travel=5.0 |"), TravelSea.status(host.player));
            mobs = trigger(host);
            // Logging out ends the event and resets both travel and cooldown to zero.
            host.server.func_184103_al().logout(host.player);
            assertGone(mobs);
            assertFalse(OceanEventManager.hasActive(host.player));
            assertEquals("travel=0.0 | rollDistance=0.0/5.0 | cooldown=0.0s | event=none", TravelSea.status(host.player));
        }
    }

    @Test
    void leavingTheFieldAbandonsAndOutlastingItExpires() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            host.player.func_70107_b(sea.func_177958_n(), 63, sea.func_177952_p());
            List<Entity> mobs = trigger(host);
            // The player is moved 181 blocks west of where the event was triggered.
            host.player.func_70107_b(sea.func_177958_n() - 181, 63, sea.func_177952_p());
            // After 99 ticks outside, the event still runs. Within the next 20 ticks it is
            // abandoned with a single message, and a cooldown is shown.
            host.tick(99);
            assertTrue(TravelSea.status(host.player).endsWith("event=Sea Beast Attack"));
            int before = host.player.getMessages().size();
            host.tick(20);
            assertEquals(Arrays.asList("Ocean event abandoned. No reward. Event cooldown started."), TestHost.chatSince(host.player, before));
            assertEquals("travel=0.0 | rollDistance=0.0/5.0 | cooldown=59.0s | event=none", TravelSea.status(host.player));
            assertGone(mobs);

            host.player.func_70107_b(sea.func_177958_n(), 63, sea.func_177952_p());
            mobs = trigger(host);
            // The second event is still active after 5999 ticks and expires on tick 6000, with no
            // reward and a 40.0 s cooldown shown.
            host.tick(5999);
            assertTrue(TravelSea.status(host.player).endsWith("event=Sea Beast Attack"));
            before = host.player.getMessages().size();
            host.tick(1);
            assertEquals(Arrays.asList("Ocean event expired. No reward."), TestHost.chatSince(host.player, before));
            assertTrue(TravelSea.status(host.player).endsWith("cooldown=40.0s | event=none"), TravelSea.status(host.player));
            assertGone(mobs);
        }
    }

    /**
     * Spawns the first registered sea creature. With an id, the creature carries the temporary
     * flag and that event id, the same tags the event's own mobs carry.
     */
    private static Entity joining(TestHost host, String eventId) {
        Entity mob = OceanRegistryResolver.getSeaCreatures().get(0).getType().func_200721_a(host.world);
        if (eventId != null) {
            mob.getPersistentData().func_74757_a(OceanEventInstance.TEMPORARY_TAG, true);
            mob.getPersistentData().func_74778_a(OceanEventInstance.EVENT_ID_TAG, eventId);
        }
        host.world.func_217376_c(mob);
        return mob;
    }

    @Test
    void aTaggedEntityOfAnEventNoLongerActiveIsRemovedOnJoining() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            host.player.func_70107_b(sea.func_177958_n(), 63, sea.func_177952_p());
            // The active event's id is read from one of its own mobs.
            String id = trigger(host).get(0).getPersistentData().func_74779_i(OceanEventInstance.EVENT_ID_TAG);
            // An untagged mob survives joining, and so does one tagged with the active id. After
            // the events are cleared, a mob with that id, or with an id naming no event, is
            // removed as it joins.
            assertTrue(joining(host, null).func_70089_S());
            assertTrue(joining(host, id).func_70089_S());
            host.run("/journeyocean clear");
            assertFalse(joining(host, id).func_70089_S());
            assertFalse(joining(host, "").func_70089_S());
        }
    }
}
