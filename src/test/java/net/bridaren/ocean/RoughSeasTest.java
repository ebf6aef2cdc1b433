/*
 * Checks the Rough Seas ocean event, triggered by command while the player rides a boat over open
 * sea. Results are read from the weather packets sent, the whirlpools and tornadoes spawned, the
 * client's RoughSeasClientState and the rendered fog. Each test shows what a level from 1 to 5
 * adds: rain strength, currents, whirlpools and tornadoes, and at level 5 alone the fog, lightning
 * and nausea. Packet checks count from a saved index, so only packets sent after a given step are
 * read.
 */
package net.bridaren.ocean;

import static net.bridaren.ocean.TornadoFieldTest.all;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.bridaren.TestHost;
import net.bridaren.entity.WhirlpoolEntity;
import net.bridaren.ocean.client.RoughSeasClientState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SChangeGameStatePacket;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.BlockPos;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 5: Rough Seas, triggered by a player riding a boat over open sea. */
class RoughSeasTest {

    @AfterEach
    void clearClientState() {
        // RoughSeasClientState is static client state, cleared after every test so a level cannot
        // carry into the next one.
        RoughSeasClientState.clear();
    }

    /** The weather packets the player was sent since the given count, as "state value". */
    private static List<String> weather(TestHost host, int from) {
        // Lists only the SChangeGameStatePacket entries after index from, each as its state and
        // value, such as "rain_strength 1.0".
        List<IPacket<?>> sent = host.player.field_71135_a.getSentPackets();
        List<String> found = new ArrayList<>();
        for (IPacket<?> packet : sent.subList(from, sent.size()))
            if (packet instanceof SChangeGameStatePacket)
                found.add(((SChangeGameStatePacket) packet).func_241776_b_() + " " + ((SChangeGameStatePacket) packet).func_149137_d());
        return found;
    }

    /**
     * The current packet count, kept as the starting index for weather.
     */
    private static int sent(TestHost host) {
        return host.player.field_71135_a.getSentPackets().size();
    }

    /**
     * Returns only the command's last output line, which holds the result or the error.
     */
    private static String trigger(TestHost host, String args) {
        List<String> lines = host.run("/journeyocean trigger roughseas" + args);
        return lines.get(lines.size() - 1);
    }

    /**
     * A frame is rendered first so fogDensity reflects the current client state.
     */
    private static float fog() {
        Minecraft.func_71410_x().renderFrame();
        return Minecraft.func_71410_x().fogDensity;
    }

    @Test
    void levelFiveStormFromTriggerToEscape() {
        try (TestHost host = new TestHost(TornadoFieldTest.SEED)) {
            // The boat's heading (0.3, 0.4) has length 0.5, so its unit direction is (0.6, 0.8),
            // used later to go back along it.
            BoatEntity boat = TornadoFieldTest.board(host, TravelSea.open(host.world, 250, true), 0.3D, 0.4D);
            double cx = boat.func_226277_ct_(), cz = boat.func_226281_cx_();
            int sent = sent(host);
            List<String> lines = host.run("/journeyocean trigger roughseas 5");
            // The boat is stopped after the trigger so it holds its place in the storm.
            boat.func_213293_j(0.0D, 0.0D, 0.0D);
            assertEquals("Ocean Event: Rough Seas - Level 5!", lines.get(0));
            assertEquals("Rough Seas Level 5 triggered.", lines.get(lines.size() - 1));
            // Three weather packets: rain begins, then rain and thunder strength are both set to
            // full.
            assertEquals("[begin_raining 0.0, rain_strength 1.0, thunder_strength 1.0]", weather(host, sent).toString());
            assertTrue(RoughSeasClientState.isActive());
            assertEquals(5, RoughSeasClientState.getLevel());
            int whirlpools = all(host.world, WhirlpoolEntity.class).size(), tornadoes = all(host.world, NewTornadoEntity.class).size();
            // Level 5 spawns 5 to 8 whirlpools and 5 to 10 tornadoes.
            assertTrue(whirlpools >= 5 && whirlpools <= 8, "whirlpools " + whirlpools);
            assertTrue(tornadoes >= 5 && tornadoes <= 10, "tornadoes " + tornadoes);
            // Fog density 0.14 and this darkened colour are set at level 5 only; the other levels
            // leave the fog at 0.1.
            assertEquals(0.14F, fog());
            assertArrayEquals(new float[] {0.7F * 0.20F, 0.82F * 0.24F, 1.0F * 0.30F}, Minecraft.func_71410_x().fogColor, 1e-6F);

            boolean lightning = false, nausea = false;
            // Ticks up to 4700 times and stops early once both lightning and nausea have been
            // seen, or when the event ends.
            for (int i = 0; i < 4700 && !(lightning && nausea) && OceanEventManager.hasActive(host.player); i++) {
                host.tick(1);
                for (LightningBoltEntity bolt : all(host.world, LightningBoltEntity.class))
                    lightning |= bolt.isEffectOnly() && bolt.getDamage() == 0.0F;
                nausea |= host.player.func_70660_b(Effects.field_76431_k) != null;
            }
            assertTrue(lightning, "harmless lightning strikes");
            assertTrue(nausea, "nausea inside a level 5 storm");

            // Out of the storm (radius 180 to 220), behind the starting point.
            double x = cx - 240.0D * 0.6D, z = cz - 240.0D * 0.8D;
            boat.func_70107_b(x, 63.0D, z);
            // Boat and player are both moved, so the player is outside the storm with the boat.
            host.player.field_71135_a.func_147364_a(x, 63.5D, z, 0.0F, 0.0F);
            int messages = host.player.getMessages().size();
            sent = sent(host);
            host.tick(5);
            // Within 5 ticks outside, the client state ends, fog returns to 0.1 and the weather is
            // reset.
            assertFalse(RoughSeasClientState.isActive());
            assertEquals(0.1F, fog());
            assertEquals("[end_raining 0.0, rain_strength 0.0, thunder_strength 0.0]", weather(host, sent).toString());
            // After 49 ticks outside there is no message yet. By tick 100 the escape message with
            // a x3.0 reward has come, the event is over, and every whirlpool and tornado is
            // removed.
            host.tick(44);
            assertEquals(0, TestHost.chatSince(host.player, messages).size(), "not before 100 ticks outside");
            host.tick(51);
            assertTrue(TestHost.chatSince(host.player, messages).contains("You escaped Rough Seas Level 5! Reward x3.0"));
            assertFalse(OceanEventManager.hasActive(host.player));
            assertEquals(0, all(host.world, WhirlpoolEntity.class).size() + all(host.world, NewTornadoEntity.class).size());
        }
    }

    @Test
    void levelsAddCurrentsThenWhirlpoolsThenTornadoes() {
        try (TestHost host = new TestHost(TornadoFieldTest.SEED)) {
            BlockPos sea = TravelSea.open(host.world, 250, true);
            BoatEntity boat = TornadoFieldTest.board(host, sea, 0.3D, 0.4D);
            // The rain strength sent at levels 1 to 4; level 5 also sends 1.0.
            String[] rain = {"0.65", "0.8", "0.9", "1.0"};
            for (int level = 1; level <= 4; level++) {
                // Each level starts from the same spot with the player aboard, and the boat moves
                // along (0.3, 0.4) only while the command runs.
                boat.func_70107_b(sea.func_177958_n() + 0.5D, 63.0D, sea.func_177952_p() + 0.5D);
                boat.func_184232_k(host.player);
                boat.func_213293_j(0.3D, 0.0D, 0.4D);
                int sent = sent(host);
                assertEquals("Rough Seas Level " + level + " triggered.", trigger(host, " " + level));
                boat.func_213293_j(0.0D, 0.0D, 0.0D);
                assertEquals(level, RoughSeasClientState.getLevel());
                assertTrue(weather(host, sent).contains("rain_strength " + rain[level - 1]), weather(host, sent).toString());
                assertEquals(0.1F, fog(), "the fog is level 5's alone");
                int whirlpools = all(host.world, WhirlpoolEntity.class).size(), tornadoes = all(host.world, NewTornadoEntity.class).size();
                // Whirlpools start at level 3, with level to level + 2 of them, so 3 to 5 and then
                // 4 to 6. Tornadoes start at level 4, with 5 to 10 of them.
                assertTrue(level < 3 ? whirlpools == 0 : whirlpools >= level && whirlpools <= level + 2, level + ": whirlpools " + whirlpools);
                assertTrue(level < 4 ? tornadoes == 0 : tornadoes >= 5 && tornadoes <= 10, level + ": tornadoes " + tornadoes);
                if (level <= 2) {
                    // Currents from level 2 push boats back against the heading.
                    double x = boat.func_226277_ct_(), z = boat.func_226281_cx_();
                    host.tick(60);
                    // Projects the 60-tick move onto the unit heading (0.6, 0.8). At level 1 the
                    // boat must not move at all; at level 2 it must drift backwards.
                    double along = (boat.func_226277_ct_() - x) * 0.6D + (boat.func_226281_cx_() - z) * 0.8D;
                    assertTrue(level == 1 ? along == 0.0D : along < 0.0D, level + ": moved " + along);
                }
                // Clearing ends the event on the client and removes every whirlpool and tornado
                // before the next level.
                host.run("/journeyocean clear");
                assertFalse(RoughSeasClientState.isActive());
                assertEquals(0, all(host.world, WhirlpoolEntity.class).size() + all(host.world, NewTornadoEntity.class).size());
            }
            // With no level given, the reply leaves out the number and the level falls somewhere
            // from 1 to 5.
            assertEquals("Rough Seas triggered.", trigger(host, ""));
            assertTrue(RoughSeasClientState.getLevel() >= 1 && RoughSeasClientState.getLevel() <= 5);
        }
    }

    @Test
    void refusesBadLevelsAndTornadoLevelsOnAPondAndForgetsOnLogout() {
        try (TestHost host = new TestHost(TornadoFieldTest.SEED)) {
            TornadoFieldTest.boardPond(host, 200);
            int sent = sent(host);
            // These two errors come from the command's integer bounds of 1 to 5.
            assertTrue(trigger(host, " 6").startsWith("Integer must not be more than 5, found 6"));
            assertTrue(trigger(host, " 0").startsWith("Integer must not be less than 1, found 0"));
            // Level 4 brings tornadoes and is refused over the pond, without sending a packet or
            // setting client state.
            assertEquals("Could not trigger Rough Seas here.", trigger(host, " 4"));
            assertEquals(sent, sent(host));
            assertFalse(RoughSeasClientState.isActive());
            assertTrue(host.run("/journeyocean status").get(0).endsWith("event=none"));

            // Level 3, with whirlpools but no tornadoes, is allowed on the same pond.
            assertEquals("Rough Seas Level 3 triggered.", trigger(host, " 3"));
            assertEquals(3, RoughSeasClientState.getLevel());
            // Disconnecting the client clears the state and resets its level to 0.
            Minecraft.func_71410_x().disconnect();
            assertFalse(RoughSeasClientState.isActive());
            assertEquals(0, RoughSeasClientState.getLevel());
        }
    }
}
