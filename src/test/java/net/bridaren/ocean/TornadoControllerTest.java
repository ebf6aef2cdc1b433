/*
 * Exercises OceanTornadoController's static factory and its per-tick steering against a real
 * world. createEntity builds a tornado with a size, a life, a speed and a starting motion, and
 * each controller wraps one tornado with an anchor, a roam radius, a step length and a heading.
 * Successive tick calls are checked for exact positions: drifting along the heading on the water
 * surface, turning back past the roam radius, halting and reversing at a shore, and returning
 * false once the tornado is removed or its life has run out. Several controllers drive the same
 * tornado in turn in the shore cases.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.bridaren.TestHost;
import net.bridaren.ocean.hazard.OceanTornadoController;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;
import net.mrmagicalcart.cartaddon.init.CartEntities;
import org.junit.jupiter.api.Test;

/** Job 8: OceanTornadoController's public calls, as a caller drives a tornado with them. */
class TornadoControllerTest {

    /**
     * Positions are compared to 1e-9, so every expected coordinate below is traced exactly.
     */
    private static void assertAt(NewTornadoEntity tornado, double x, double y, double z) {
        assertEquals(x, tornado.func_226277_ct_(), 1e-9);
        assertEquals(y, tornado.func_226278_cu_(), 1e-9);
        assertEquals(z, tornado.func_226281_cx_(), 1e-9);
    }

    @Test
    void drivesATornadoOverTheSeaHomeAndAwayFromLand() {
        try (TestHost host = new TestHost(TornadoFieldTest.SEED)) {
            ServerWorld world = host.world;
            BlockPos sea = TravelSea.open(world, 60, true);
            double x = sea.func_177958_n() + 0.5D, z = sea.func_177952_p() + 0.5D;
            // Motion is the heading scaled to 0.3 horizontally with no vertical part: (3, 4) has
            // length 5, so x gets 0.3*3/5 = 0.18 and z gets 0.3*4/5 = 0.24, while the 5 in y is
            // dropped, and y 63.0 becomes the surface height 63.05.
            NewTornadoEntity tornado = OceanTornadoController.createEntity(world, x, 63.0D, z, 9.0F, 400, 1.2F, 0.3D, new Vector3d(3.0D, 5.0D, 4.0D));
            assertSame(CartEntities.NEW_TORNADO.get(), tornado.func_200600_R());
            assertEquals(400, tornado.getMaxLife());
            assertEquals(9.0F, tornado.getSize());
            assertEquals(1.2F, tornado.getSpeed());
            assertAt(tornado, x, 63.05D, z);
            assertEquals(0.18D, tornado.func_213322_ci().field_72450_a, 1e-9);
            assertEquals(0.0D, tornado.func_213322_ci().field_72448_b, 1e-9);
            assertEquals(0.24D, tornado.func_213322_ci().field_72449_c, 1e-9);
            assertTrue(world.func_217376_c(tornado));

            // Along its drift, placed on the water surface.
            OceanTornadoController controller = new OceanTornadoController(tornado, x, z, 20.0D, 0.3D, new Vector3d(3.0D, 0.0D, 4.0D));
            // Lifting it to y 70 checks that tick puts it back on the water at 63.05 as well as
            // moving it.
            tornado.func_70107_b(x, 70.0D, z);
            assertTrue(controller.tick(world));
            assertAt(tornado, x + 0.18D, 63.05D, z + 0.24D);

            // Past the roam radius it heads back to its anchor.
            tornado.func_70107_b(x + 25.0D, 63.05D, z);
            assertTrue(controller.tick(world));
            // At 25 blocks from the anchor, beyond the radius of 20, the 0.3 step points straight
            // back along -X, giving x + 24.7.
            assertAt(tornado, x + 24.7D, 63.05D, z);

            // Heading for the shore, it stops short and turns back.
            int shore = sea.func_177958_n();
            // Walks +X from the sea until the block at y 62 is no longer water, so shore is the
            // first land column.
            while (world.func_204610_c(new BlockPos(shore, 62, sea.func_177952_p())).func_206884_a(FluidTags.field_206959_a))
                shore++;
            tornado.func_70107_b(shore - 0.2D, 63.05D, z);
            OceanTornadoController coast = new OceanTornadoController(tornado, shore - 5.0D, z, 20.0D, 0.3D, new Vector3d(1.0D, 0.0D, 0.0D));
            assertTrue(coast.tick(world));
            // The first tick from 0.2 short of the shore with heading +X leaves it in place, and
            // the second moves 0.3 back to shore - 0.5.
            assertAt(tornado, shore - 0.2D, 63.05D, z);
            assertTrue(coast.tick(world));
            assertAt(tornado, shore - 0.5D, 63.05D, z);

            // With its anchor beyond that shore, it keeps the bounce's heading rather than freezing.
            tornado.func_70107_b(shore - 0.2D, 63.05D, z);
            // The anchor sits 40.2 blocks away across land, beyond the radius, yet after two ticks
            // the tornado must end at shore - 0.5 like the coast case.
            OceanTornadoController across = new OceanTornadoController(tornado, shore + 40.0D, z, 20.0D, 0.3D, new Vector3d(1.0D, 0.0D, 0.0D));
            assertTrue(across.tick(world));
            assertTrue(across.tick(world));
            assertAt(tornado, shore - 0.5D, 63.05D, z);

            // remove() takes it away, and the controller then reports it gone.
            coast.remove(world);
            // Once remove has run, tick reports the tornado gone even before the world ticks.
            assertFalse(coast.tick(world));
            host.tick(1);
            // After one world tick the tornado can no longer be found by its UUID.
            assertNull(world.func_217461_a(tornado.func_110124_au()));

            // So does a tornado whose life ran out.
            NewTornadoEntity brief = OceanTornadoController.createEntity(world, x, 63.0D, z, 6.0F, 3, 1.0F, 0.1D, new Vector3d(0.0D, 0.0D, 1.0D));
            assertTrue(world.func_217376_c(brief));
            OceanTornadoController briefController = new OceanTornadoController(brief, x, z, 20.0D, 0.1D, new Vector3d(0.0D, 0.0D, 1.0D));
            assertTrue(briefController.tick(world));
            host.tick(3);
            assertFalse(briefController.tick(world));
        }
    }
}
