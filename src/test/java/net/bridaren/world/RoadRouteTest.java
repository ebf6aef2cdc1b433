/*
 * Checks that the Road Poneglyph route is built on the first chunk load, logged and saved. An
 * appender collects the RoadPoneglyphs logger's messages while a host opens a fresh save on seed
 * 8. Each of the four targets is checked against its log line, its chunk centre, its distance from
 * the origin and from earlier targets, and the biome its type needs. Reopening that save must give
 * the same route and id, and a new save on seed 8 must give the same targets under another id.
 */
package net.bridaren.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.bridaren.TestHost;
import net.bridaren.world.RoadPoneglyphWorldData.PlacementType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class RoadRouteTest {

    static String route(RoadPoneglyphWorldData data) {
        StringBuilder text = new StringBuilder();
        // Each target adds its coordinates and placement type, so two route strings match only
        // when every target, every type and the Laugh Tale point agree.
        for (int i = 0; i < 4; i++)
            text.append(data.getTargetX(i)).append(',').append(data.getTargetZ(i)).append(' ').append(data.getPlacement(i)).append("; ");
        return text.append(data.getLaughTaleX()).append(',').append(data.getLaughTaleZ()).toString();
    }

    @Test
    void firstChunkLoadBuildsLogsAndSavesOneRoutePerSeed() {
        // Synchronized because the appender runs on whichever thread logs, which need not be the
        // test thread.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        Logger logger = (Logger) LogManager.getLogger("JourneyNoMi/RoadPoneglyphs");
        AbstractAppender appender = new AbstractAppender("road-route-test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                log.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j refuses events to an appender that isn't started, so it is started before being
        // attached.
        appender.start();
        logger.addAppender(appender);
        // A random save name means no route is stored yet, so the first chunk load has to build
        // one.
        String save = "route-" + UUID.randomUUID();
        String saved;
        UUID routeId;
        try (TestHost host = new TestHost(save, 8L)) {
            // Logging in loaded the spawn chunk, and that chunk load built the route.
            assertTrue(log.contains("Journey no Mi Road Poneglyph route initialized"), log.toString());
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(host.world);
            BiomeProvider biomes = host.world.func_72863_F().func_201711_g().func_202090_b();
            for (int i = 0; i < 4; i++) {
                int x = data.getTargetX(i), z = data.getTargetZ(i);
                PlacementType type = data.getPlacement(i);
                assertTrue(log.contains("Road Poneglyph " + (i + 1) + " target: X=" + x + " Z=" + z + " Type=" + type), log.toString());
                // Masking with 15 gives the offset inside a 16-block chunk, negatives too: -24 &
                // 15 is 8.
                assertEquals(8, x & 15);
                assertEquals(8, z & 15);
                double distance = Math.hypot(x, z);
                // Snapping to the chunk centre moves a point by up to 8 blocks per axis.
                assertTrue(distance >= 10000 && distance <= 150012, "road " + i + " at " + distance);
                for (int j = 0; j < i; j++)
                    assertTrue(Math.hypot(x - data.getTargetX(j), z - data.getTargetZ(j)) >= 12000, "roads " + j + " and " + i);
                // The biome is read in 4-block cells, so x and z are shifted by 2 and the height
                // 16 is block 64.
                Biome.Category category = biomes.func_225526_b_(x >> 2, 16, z >> 2).func_201856_r();
                boolean ocean = category == Biome.Category.OCEAN;
                // Ocean placements must lie in an OCEAN biome, MOUNTAIN in EXTREME_HILLS, and
                // every other type on land that is neither ocean nor river.
                if (type == PlacementType.OCEAN_FLOOR || type == PlacementType.UNDERWATER_CAVE)
                    assertTrue(ocean, type + " in " + category);
                else if (type == PlacementType.MOUNTAIN)
                    assertEquals(Biome.Category.EXTREME_HILLS, category);
                else
                    assertTrue(!ocean && category != Biome.Category.RIVER, type + " in " + category);
            }
            double laughTale = Math.hypot(data.getLaughTaleX(), data.getLaughTaleZ());
            assertTrue(laughTale >= 249998 && laughTale <= 650000, "Laugh Tale at " + laughTale);
            assertTrue(log.contains("Laugh Tale route target: X=" + data.getLaughTaleX() + " Z=" + data.getLaughTaleZ()));
            saved = route(data);
            routeId = data.getRouteId();
        } finally {
            logger.removeAppender(appender);
        }
        // A server started on the same save reads the route back, its id included.
        try (TestHost again = new TestHost(save, 8L)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(again.world);
            assertEquals(saved, route(data));
            assertEquals(routeId, data.getRouteId());
        }
        // A new save on the same seed gets the same targets and types, as a route of its own.
        try (TestHost other = new TestHost(8L)) {
            RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(other.world);
            assertEquals(saved, route(data));
            // Same targets but a new id, so the id does not come from the seed alone.
            assertNotEquals(routeId, data.getRouteId());
        }
    }
}
