/*
 * Tests the tornado field event: forming it ahead of a moving boat, pulling, lifting and ejecting
 * a boat caught near one tornado, completing only once the boat is far enough past the field for
 * long enough, and refusing on an inland pond. Helpers place a boat with a set motion, dig a
 * one-block pond, list live entities of a type and compute a tornado's pull reach. The boat's
 * motion (0.3, 0.4) normalises to the heading (0.6, 0.8), and every distance ahead is the
 * projection of an offset onto that unit vector.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.bridaren.TestHost;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;
import org.junit.jupiter.api.Test;

/** Job 4: the Tornado Field, triggered by a player riding a boat over open sea. */
class TornadoFieldTest {
    static final long SEED = 20261217L;

    /** Seats the player in a boat at the spot, moving with the given motion. */
    static BoatEntity board(TestHost host, BlockPos at, double mx, double mz) {
        // The boat is centred in the block on x and z and placed at the block's own y.
        BoatEntity boat = new BoatEntity(host.world, at.func_177958_n() + 0.5D, at.func_177956_o(), at.func_177952_p() + 0.5D);
        assertTrue(host.world.func_217376_c(boat));
        // The motion is set before the player mounts, and the mount must succeed for the tests to
        // have a rider.
        boat.func_213293_j(mx, 0.0D, mz);
        assertTrue(host.player.func_184220_m(boat));
        return boat;
    }

    /** A one-block pond far inland, with the player in a boat on it. */
    static BoatEntity boardPond(TestHost host, int radius) {
        BlockPos land = TravelSea.open(host.world, radius, false);
        // The heightmap gives the first free y, so one below is the top block, which is replaced
        // with water to make a pond one block below the boat.
        int top = host.world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, land.func_177958_n(), land.func_177952_p()) - 1;
        host.world.func_175656_a(new BlockPos(land.func_177958_n(), top, land.func_177952_p()), Blocks.field_150355_j.func_176223_P());
        return board(host, new BlockPos(land.func_177958_n(), top + 1, land.func_177952_p()), 0.3D, 0.4D);
    }

    static <T> List<T> all(ServerWorld world, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity entity : world.getAllEntities())
            if (type.isInstance(entity) && entity.func_70089_S()) found.add(type.cast(entity));
        return found;
    }

    private static double reach(NewTornadoEntity tornado) {
        // Reach never falls below 12: size 9 gives 12.6, while size 6 gives 8.4 and is raised to
        // 12.
        return Math.max(12.0D, tornado.getSize() * 1.4D);
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    @Test
    void fieldFormsAheadThenPullsLiftsAndEjectsABoat() {
        try (TestHost host = new TestHost(SEED)) {
            // A fixed layout: a boat thrown back into another tornado's reach would rightly be held again.
            host.world.field_73012_v.setSeed(3L);
            BoatEntity boat = board(host, TravelSea.open(host.world, 120, true), 0.3D, 0.4D);
            double cx = boat.func_226277_ct_(), cz = boat.func_226281_cx_();
            List<String> lines = host.run("/journeyocean trigger tornado");
            // Motion is zeroed after the trigger so the boat keeps still while the checks run.
            boat.func_213293_j(0.0D, 0.0D, 0.0D);
            assertEquals("Tornado Field triggered.", last(lines));
            List<NewTornadoEntity> tornadoes = all(host.world, NewTornadoEntity.class);
            assertTrue(tornadoes.size() >= 2 && tornadoes.size() <= 5, "" + tornadoes.size());
            assertTrue(lines.contains(tornadoes.size() + " tornadoes have formed around your route. Escape the field!"), "" + lines);
            for (NewTornadoEntity tornado : tornadoes) {
                // On the water surface, 8 to 42 blocks ahead along the boat's heading (0.6, 0.8).
                assertEquals(63.05D, tornado.func_226278_cu_(), 1e-9);
                // Projection onto (0.6, 0.8); the bounds allow 0.1 of slack either side of 8 to 42
                // blocks.
                double forward = (tornado.func_226277_ct_() - cx) * 0.6D + (tornado.func_226281_cx_() - cz) * 0.8D;
                assertTrue(forward >= 7.9D && forward <= 42.1D, "forward " + forward);
                assertEquals(3800, tornado.getMaxLife());
            }

            // A spot at 0.9 of one tornado's reach, outside every other tornado's reach.
            NewTornadoEntity tornado = null;
            double outer = 0.0D, bx = 0.0D, bz = 0.0D;
            // Tries 16 angles 22.5 degrees apart around each tornado in turn (k / 16 picks the
            // tornado, k * pi / 8 the angle) at 0.9 of its reach, discarding a spot within 2
            // blocks of any other tornado's reach; the loop stops at the first spot that passes.
            for (int k = 0; k < tornadoes.size() * 16 && tornado == null; k++) {
                NewTornadoEntity t = tornadoes.get(k / 16);
                outer = reach(t);
                bx = t.func_226277_ct_() + Math.cos(k * Math.PI / 8) * outer * 0.9D;
                bz = t.func_226281_cx_() + Math.sin(k * Math.PI / 8) * outer * 0.9D;
                tornado = t;
                for (NewTornadoEntity other : tornadoes)
                    if (other != t && Math.hypot(other.func_226277_ct_() - bx, other.func_226281_cx_() - bz) < reach(other) + 2.0D) tornado = null;
            }
            boat.func_70107_b(bx, 63.0D, bz);
            host.tick(1);
            assertTrue(boat.func_190530_aW(), "a pulled boat is protected");
            // The dot product of the boat-to-tornado offset with the boat's motion is positive
            // only when that motion points toward the tornado.
            double inward = (tornado.func_226277_ct_() - bx) * boat.func_213322_ci().field_72450_a + (tornado.func_226281_cx_() - bz) * boat.func_213322_ci().field_72449_c;
            assertTrue(inward > 0.0D, "pulled toward the tornado");

            double highest = 0.0D;
            // Ticks for up to 200 ticks until the eject tag appears, recording the highest y
            // reached along the way.
            for (int i = 0; i < 200 && !boat.getPersistentData().func_74764_b("JourneyTornadoEjectUntil"); i++) {
                host.tick(1);
                highest = Math.max(highest, boat.func_226278_cu_());
            }
            assertTrue(boat.getPersistentData().func_74764_b("JourneyTornadoEjectUntil"), "ejected");
            // Rising more than half a block above the 63.0 start counts as lifted.
            assertTrue(highest > 63.5D, "lifted to " + highest);
            assertTrue(TestHost.velocitySent(host.player, boat), "the rider is sent the boat's launch");

            host.tick(22);
            double dx = boat.func_226277_ct_() - tornado.func_226277_ct_(), dz = boat.func_226281_cx_() - tornado.func_226281_cx_();
            // Twenty-two ticks after ejection, the horizontal distance from the tornado must
            // exceed the reach the spot was chosen from.
            assertTrue(Math.sqrt(dx * dx + dz * dz) > outer, "thrown clear of the tornado");
            // Waits up to another 200 ticks for the eject tag to clear, after which both tags and
            // the protection must be gone.
            for (int i = 0; i < 200 && boat.getPersistentData().func_74764_b("JourneyTornadoEjectUntil"); i++)
                host.tick(1);
            assertFalse(boat.getPersistentData().func_74764_b("JourneyTornadoEjectUntil"));
            assertFalse(boat.getPersistentData().func_74764_b("JourneyTornadoProtected"));
            assertFalse(boat.func_190530_aW(), "protection ends after the launch");
        }
    }

    @Test
    void completesOnlyTwelveBlocksPastTheFurthestTornadoAfterFortyTicks() {
        try (TestHost host = new TestHost(SEED)) {
            BoatEntity boat = board(host, TravelSea.open(host.world, 120, true), 0.3D, 0.4D);
            double cx = boat.func_226277_ct_(), cz = boat.func_226281_cx_();
            assertEquals("Tornado Field triggered.", last(host.run("/journeyocean trigger tornado")));
            boat.func_213293_j(0.0D, 0.0D, 0.0D);
            List<NewTornadoEntity> tornadoes = all(host.world, NewTornadoEntity.class);
            double furthest = 0.0D;
            for (NewTornadoEntity tornado : tornadoes) {
                double ox = tornado.getPersistentData().func_74769_h("JourneyTornadoOriginX") - cx;
                double oz = tornado.getPersistentData().func_74769_h("JourneyTornadoOriginZ") - cz;
                // Uses each tornado's stored origin, not its current position, plus half its size,
                // e.g. an origin 30 blocks ahead with size 9 gives 34.5.
                furthest = Math.max(furthest, ox * 0.6D + oz * 0.8D + tornado.getSize() * 0.5D);
            }
            int messages = host.player.getMessages().size();
            // Far to the side (-0.8, 0.6), clear of every tornado; only progress along the heading counts.
            double[] past = {13.0D, 11.0D, 13.0D};
            int[] ticks = {19, 30, 2};
            for (int step = 0; step < 3; step++) {
                double forward = furthest + past[step];
                boat.func_70107_b(cx + forward * 0.6D - 100 * 0.8D, 63.0D, cz + forward * 0.8D + 100 * 0.6D);
                boat.func_184232_k(host.player);
                host.tick(ticks[step]);
                List<String> said = TestHost.chatSince(host.player, messages);
                // The escape message must appear at step 2 and at no earlier step.
                assertEquals(step == 2, said.contains("You escaped the tornado field!"), step + ": " + said);
            }
            assertTrue(host.run("/journeyocean status").get(0).endsWith("event=none"));
            // Every tornado the field spawned must have been taken away when it completed.
            for (NewTornadoEntity tornado : tornadoes)
                assertFalse(tornado.func_70089_S(), "the field is cleared");
        }
    }

    @Test
    void refusesOnAnInlandPondAndLeavesNothing() {
        try (TestHost host = new TestHost(SEED)) {
            // A 60-block radius with no ocean or river keeps the pond well away from sea, so the
            // trigger must refuse and spawn nothing.
            boardPond(host, 60);
            assertEquals("Could not trigger Tornado Field here.", last(host.run("/journeyocean trigger tornado")));
            assertEquals(0, all(host.world, NewTornadoEntity.class).size());
            assertTrue(host.run("/journeyocean status").get(0).endsWith("event=none"));
        }
    }
}
