/*
 * Runs the whirlpool-field ocean event end to end on a test host: the chat command that triggers
 * it, the pull and sinking near each whirlpool, escape and its reward, refusal where there is no
 * sea, and how the client draws each whirlpool. The field helper sets seed 6, ticks once, runs the
 * command and collects the tagged entities sorted along the route. Every caller must first put the
 * player in a boat on open sea. Radii and positions are read back from the spawned entities, so
 * the checks follow whatever layout the seed yields.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.bridaren.TestHost;
import net.bridaren.entity.WhirlpoolEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;

class WhirlpoolTest {

    /** Triggers a whirlpool field ahead (+Z) of the player's boat at open sea; returns the whirlpools. */
    private static List<WhirlpoolEntity> field(TestHost host) {
        // Fixing seed 6 before the tick makes the field repeat from run to run; the size check
        // below still accepts any count from 2 to 7.
        host.world.field_73012_v.setSeed(6L);
        host.tick(1);
        // The dispatcher must return 1 for success; the refusal test expects 0 for the same
        // command.
        assertEquals(1, host.server.func_195571_aL().func_197059_a(host.player.func_195051_bN(), "/journeyocean trigger whirlpool"));
        List<WhirlpoolEntity> pools = new ArrayList<>();
        for (Entity e : TravelSea.tagged(host.world))
            pools.add((WhirlpoolEntity) e);
        // Sorted ascending on the coordinate that the escape check measures against z, so
        // pools.get(0) is the lowest one on that axis.
        pools.sort((a, b) -> Double.compare(a.func_226281_cx_(), b.func_226281_cx_()));
        assertTrue(pools.size() >= 2 && pools.size() <= 7, "field of " + pools.size());
        for (WhirlpoolEntity pool : pools)
            assertEquals(63.015D, pool.func_226278_cu_(), 1e-9);
        return pools;
    }

    /**
     * Distance in the plane of the two coordinates the tests build x and z from, ignoring height.
     */
    private static double distance(Entity a, Entity b) {
        return Math.hypot(a.func_226277_ct_() - b.func_226277_ct_(), a.func_226281_cx_() - b.func_226281_cx_());
    }

    @Test
    void fieldPullsSinksAndIsEscapedTenBlocksPastTheFurthestWhirlpool() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            double x = sea.func_177958_n() + 0.5D, z = sea.func_177952_p() + 0.5D;
            BoatEntity boat = TravelSea.board(host.player, x, z);
            List<WhirlpoolEntity> pools = field(host);
            // The announcement is the second-to-last chat line, so one more message follows it,
            // and the count it states must match the entities found.
            assertTrue(host.player.getMessages().get(host.player.getMessages().size() - 2).toString()
                    .startsWith(pools.size() + " whirlpools have formed around your route."));

            boat.func_70107_b(x, 62.6D, z - 30); // kept out of the whirlpools' reach meanwhile
            // A boat and a mob just outside the rim are drawn in; a boat on the centre sinks.
            WhirlpoolEntity pool = pools.get(0);
            // px lies one block past the rim on the first axis: a pool centred at 100 with radius
            // 4 gives px = 105.
            double r = pool.getRadius(), px = pool.func_226277_ct_() + r + 1, pz = pool.func_226281_cx_();
            BoatEntity drifting = new BoatEntity(host.world, px, 62.6D, pz);
            // Half a block from the centre, well inside any radius the field uses.
            BoatEntity doomed = new BoatEntity(host.world, pool.func_226277_ct_() + 0.5D, 62.6D, pz);
            Entity mob = OceanRegistryResolver.getSeaCreatures().get(0).getType().func_200721_a(host.world);
            mob.func_70107_b(px, 62.5D, pz);
            for (Entity e : new Entity[] {drifting, doomed, mob})
                host.world.func_217376_c(e);
            // One tick is enough for the pull to bring the drifting boat within r + 1 of the
            // centre and to turn the mob's first velocity component negative, back toward the
            // centre, which lies on the lower side.
            host.tick(1);
            assertTrue(distance(drifting, pool) < r + 1, "" + drifting);
            assertTrue(mob.func_213322_ci().field_72450_a < 0, "" + mob.func_213322_ci());
            // Fifty more ticks give the centred boat time to sink and be removed from the world.
            host.tick(50);
            assertFalse(host.world.getAllEntities().contains(doomed));

            // furthest is the greatest reach past the start along the route, the pool's offset
            // from z plus its radius; a pool 20 ahead with radius 5 gives 25.
            double furthest = 0;
            for (WhirlpoolEntity p : pools)
                furthest = Math.max(furthest, p.func_226281_cx_() - z + p.getRadius());
            // 9.5 blocks past that reach still counts as inside the field; the next move to 10.5
            // crosses the ten-block escape margin.
            boat.func_70107_b(x, 62.6D, z + furthest + 9.5D);
            host.tick(2);
            assertTrue(TravelSea.status(host.player).endsWith("event=Whirlpool Field"));
            // Only the messages after this index are the escape output.
            int before = host.player.getMessages().size();
            boat.func_70107_b(x, 62.6D, z + furthest + 10.5D);
            host.tick(2);
            List<String> lines = TestHost.chatSince(host.player, before);
            assertEquals("You escaped the whirlpool field!", lines.get(0));
            assertTrue(lines.get(1).startsWith("Ocean event cleared! You received "), lines.get(1));
            assertEquals(0, TravelSea.tagged(host.world).size());
            // Clearing removes every tagged whirlpool and starts a 40-second cooldown.
            assertTrue(TravelSea.status(host.player).endsWith("cooldown=40.0s | event=none"), TravelSea.status(host.player));
        }
    }

    @Test
    void refusedWithoutTwoSpotsOfWater() {
        try (TestHost host = new TestHost(42L)) {
            // The false flag asks for land rather than sea, and the player is placed at height 80
            // above it, so the trigger finds no water to build on.
            BlockPos land = TravelSea.open(host.world, 96, false);
            host.player.func_70107_b(land.func_177958_n(), 80, land.func_177952_p());
            assertEquals(0, host.server.func_195571_aL().func_197059_a(host.player.func_195051_bN(), "/journeyocean trigger whirlpool"));
            // Starting at size minus one returns just the last message: the refusal line.
            assertEquals(Arrays.asList("Could not trigger Whirlpool Field here."), TestHost.chatSince(host.player, host.player.getMessages().size() - 1));
            for (Entity e : host.world.getAllEntities())
                assertFalse(e instanceof WhirlpoolEntity);
            assertTrue(TravelSea.status(host.player).endsWith("event=none"));
        }
    }

    @Test
    void aFrameRendersEachWhirlpoolAsOneQuadAcrossItsDiameter() {
        try (TestHost host = new TestHost(42L)) {
            BlockPos sea = TravelSea.open(host.world, 96, true);
            TravelSea.board(host.player, sea.func_177958_n() + 0.5D, sea.func_177952_p() + 0.5D);
            List<WhirlpoolEntity> pools = field(host);
            Minecraft client = Minecraft.func_71410_x();
            // Rendering one frame fills the client's last buffers, grouped by render type, which
            // the test reads back.
            client.renderFrame();
            Map<RenderType, List<float[]>> drawn = client.lastBuffers.getVertices();
            // Only vertices drawn with the whirlpool texture are checked, so each whirlpool must
            // add exactly four, one quad.
            List<float[]> quads = drawn.get(RenderType.func_228644_e_(new ResourceLocation("journeynomi", "textures/entity/whirlpool.png")));
            assertEquals(4 * pools.size(), quads.size());
            for (int i = 0; i < quads.size(); i += 4) {
                float[] a = quads.get(i), b = quads.get(i + 1), c = quads.get(i + 2);
                WhirlpoolEntity pool = null;
                for (WhirlpoolEntity p : pools)
                    if (Math.hypot(p.func_226277_ct_() - host.player.func_226277_ct_() - (a[0] + c[0]) / 2, p.func_226281_cx_() - host.player.func_226281_cx_() - (a[2] + c[2]) / 2) < 1e-3) pool = p;
                // Removing the match makes each whirlpool count once; if no whirlpool matched,
                // pool is null and this fails.
                assertTrue(pools.remove(pool));
                // Both the a to b and the b to c edges span the diameter, so the quad is a square
                // as wide as the whirlpool.
                assertEquals(pool.getDiameter(), Math.hypot(a[0] - b[0], a[2] - b[2]), 1e-3);
                assertEquals(pool.getDiameter(), Math.hypot(b[0] - c[0], b[2] - c[2]), 1e-3);
            }
        }
    }
}
