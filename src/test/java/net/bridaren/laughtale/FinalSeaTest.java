/*
 * Checks how the Final Sea treats a player who is placed still at set distances east of the
 * route's Laugh Tale point and then ticked, in a TestHost world on a fixed seed. The sail helper
 * does each placement and returns the chat that follows. The particles and eastOfLaughTale helpers
 * read what the world recorded and where the player ended up. The first test moves inward ring by
 * ring, so each of its steps relies on the earlier ones having run in that order. The other tests
 * cover another dimension, a boat, and whether a journal belongs to this world's route.
 */
package net.bridaren.laughtale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.bridaren.TestHost;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.Test;

/** The Final Sea turning back players who sail towards Laugh Tale without the four inscriptions. */
class FinalSeaTest {
    private static final long SEED = 8L;

    /** Puts the player this far east of Laugh Tale, still, and runs ticks; returns what it was told. */
    private static List<String> sail(TestHost host, double distance, int ticks) {
        // Laugh Tale's point comes from the world's saved route data, so every distance here is
        // along x from it, at the same z.
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
        host.player.field_71135_a.func_147364_a(data.getLaughTaleX() + distance, 64, data.getLaughTaleZ(), 0, 0);
        // Zeroing the motion means any push later measured on the player comes from the sea during
        // these ticks.
        host.player.func_213317_d(Vector3d.field_186680_a);
        // Clearing the recorded particles and sounds, and noting the message count, limits every
        // result to these ticks alone.
        host.world.particles.clear();
        host.world.sounds.clear();
        int from = host.player.getMessages().size();
        host.tick(ticks);
        return TestHost.chatSince(host.player, from);
    }

    /**
     * Keeps each particle type's name once, in first-seen order, so many spawns of one type count
     * as a single entry.
     */
    private static List<String> particles(ServerWorld world) {
        List<String> names = new ArrayList<>();
        for (ServerWorld.Particle particle : world.particles)
            if (!names.contains(particle.type.toString())) names.add(particle.type.toString());
        return names;
    }

    /**
     * Positive when the player is east of Laugh Tale. Comparing it with the distance given to sail
     * shows whether the player was moved.
     */
    private static double eastOfLaughTale(TestHost host) {
        return host.player.func_226277_ct_() - RoadPoneglyphWorldData.get(host.world).getLaughTaleX();
    }

    @Test
    void eachRingWarnsOnceAndTheInnermostTurnsThePlayerBack() {
        try (TestHost host = new TestHost(SEED)) {
            // At 12100 blocks nothing is said, so this spot lies outside every warning ring.
            assertEquals(Collections.emptyList(), sail(host, 12100, 10));

            assertEquals(Arrays.asList("A strange fog gathers across the sea ahead..."), sail(host, 11000, 20));
            assertEquals(Arrays.asList("cloud"), particles(host.world));
            // The fog ring gives only a warning and cloud particles, with no effect on the player.
            assertTrue(host.player.func_70651_bq().isEmpty());

            assertEquals(Arrays.asList("The current turns against your course."), sail(host, 6000, 10));
            // From this ring one effect is applied. The second effect is still absent and first
            // appears at the thunder ring.
            assertNotNull(host.player.func_70660_b(Effects.field_76440_q));
            assertNull(host.player.func_70660_b(Effects.field_76431_k));
            // The current pushes east, away from Laugh Tale, at 0.10 along x.
            assertEquals(0.10D, host.player.func_213322_ci().field_72450_a, 1e-9);
            // The push must also be sent to the player, not only set on the server.
            assertTrue(TestHost.velocitySent(host.player, host.player));

            // Ticks 40 to 100: one message, and thunder on the hundredth tick.
            assertEquals(Arrays.asList("Thunder answers from somewhere beyond the mist."), sail(host, 3000, 60));
            assertNotNull(host.player.func_70660_b(Effects.field_76431_k));
            assertEquals(Arrays.asList("cloud", "falling_water"), particles(host.world));
            // Thunder plays once in these sixty ticks, not on every tick.
            assertEquals(1, host.world.sounds.size());
            assertEquals(SoundEvents.field_187754_de, host.world.sounds.get(0).sound);

            // Ticks 110 and 120: each turns the player back 48 blocks.
            assertEquals(Arrays.asList("The sea refuses to let you pass."), sail(host, 1000, 20));
            // From 1000 east, two turn-backs of 48 give 1000 + 96 = 1096.
            assertEquals(1096, eastOfLaughTale(host), 1e-9);
            assertEquals(Arrays.asList("cloud", "falling_water", "large_smoke"), particles(host.world));
            assertEquals(1, host.world.sounds.size());

            // Back at 3000 the thunder ring stays silent, because each ring warns only once.
            assertEquals(Collections.emptyList(), sail(host, 3000, 10));
            // Sailing out past every ring resets the warnings, so the fog ring warns again at
            // 11000.
            sail(host, 12100, 10);
            assertEquals(Arrays.asList("A strange fog gathers across the sea ahead..."), sail(host, 11000, 10));
        }
    }

    @Test
    void otherDimensionsAreLeftAloneAndABoatIsPushedInstead() {
        try (TestHost host = new TestHost(SEED)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            ServerWorld overworld = host.world;
            // In another dimension the same offset draws no message, particles or effects, and the
            // player is not moved.
            host.player.changeDimension(host.server.func_71218_a(World.field_234919_h_));
            host.player.field_71135_a.func_147364_a(data.getLaughTaleX() + 1000, 64, data.getLaughTaleZ(), 0, 0);
            host.tick(20);
            assertEquals(Collections.emptyList(), TestHost.chatSince(host.player, 0));
            assertTrue(host.player.func_71121_q().particles.isEmpty() && host.player.func_70651_bq().isEmpty());
            assertEquals(1000, eastOfLaughTale(host), 1e-9);

            host.player.changeDimension(overworld);
            // While the player rides a boat, the innermost ring still refuses passage, but it
            // pushes the boat 0.65 along x. The player's own motion and position are left alone.
            BoatEntity boat = new BoatEntity(overworld, data.getLaughTaleX() + 1000, 63, data.getLaughTaleZ());
            overworld.func_217376_c(boat);
            host.player.func_184220_m(boat);
            assertEquals(Arrays.asList("The sea refuses to let you pass."), sail(host, 1000, 10));
            assertEquals(0.65D, boat.func_213322_ci().field_72450_a, 1e-9);
            assertTrue(TestHost.velocitySent(host.player, boat));
            assertEquals(0.0D, host.player.func_213322_ci().field_72450_a, 1e-9);
            assertEquals(1000, eastOfLaughTale(host), 1e-9);
        }
    }

    @Test
    void onlyAJournalOfThisRouteSteadiesTheCourse() {
        // A journal completed in a second world on the same seed belongs to that world's route.
        ItemStack foreign;
        try (TestHost other = new TestHost(SEED)) {
            other.run("/journeyjournal complete");
            foreign = other.player.field_71071_by.func_70301_a(0).func_77946_l();
        }
        try (TestHost host = new TestHost(SEED)) {
            host.player.field_71071_by.func_70441_a(foreign);
            // That foreign journal does not count, so the player is still refused.
            assertEquals(Arrays.asList("The sea refuses to let you pass."), sail(host, 1000, 10));

            host.run("/journeyjournal complete");
            // After a journal of this route is completed, the innermost ring gives one message and
            // leaves the player in place, with no particles and no push.
            assertEquals(Arrays.asList("The four inscriptions steady your course through the Final Sea."), sail(host, 1000, 30));
            assertEquals(1000, eastOfLaughTale(host), 1e-9);
            assertTrue(host.world.particles.isEmpty());
            assertEquals(0.0D, host.player.func_213322_ci().field_72450_a, 1e-9);
        }
    }
}
