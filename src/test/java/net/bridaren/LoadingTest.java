/*
 * Starts a TestHost, which loads the mods for the client side, and checks what loading left
 * behind: registry entry counts for the mod, the merge recipe serializer, the whirlpool renderer
 * and the two chest screens. It then runs the coords subcommand and checks the shape of its chat
 * output.
 */
package net.bridaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.bridaren.init.JourneyContainers;
import net.bridaren.init.JourneyEntities;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class LoadingTest {

    /**
     * Walks the whole registry and counts the entries whose registry name gives MOD_ID from
     * func_110624_b, so entries of the game or of other mods never change the totals; each entry
     * is cast to IForgeRegistryEntry.
     */
    private static long count(IForgeRegistry<?> registry) {
        long n = 0;
        for (Object entry : registry)
            if (JourneyNoMi.MOD_ID.equals(((net.minecraftforge.registries.IForgeRegistryEntry<?>) entry).getRegistryName().func_110624_b())) n++;
        return n;
    }

    @Test
    void loadsThroughTheLoaderAndRunsACommand() {
        try (TestHost host = new TestHost(42L)) {
            assertEquals(2, count(ForgeRegistries.BLOCKS));
            assertEquals(6, count(ForgeRegistries.ITEMS));
            assertEquals(1, count(ForgeRegistries.ENTITIES));
            assertEquals(1, count(ForgeRegistries.TILE_ENTITIES));
            assertEquals(2, count(ForgeRegistries.CONTAINERS));
            assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("journeynomi", "journal_merge")));
            assertNotNull(RenderingRegistry.getFactory(JourneyEntities.WHIRLPOOL.get()));
            assertTrue(ScreenManager.hasFactory(JourneyContainers.ONE_PIECE_CHEST.get()));
            assertTrue(ScreenManager.hasFactory(JourneyContainers.DEVIL_FRUIT_CHOICE.get()));

            List<String> lines = host.run("/journeyjournal coords");
            assertEquals("=== Journey no Mi Route ===", lines.get(0));
            assertEquals(6, lines.size());
            assertTrue(lines.get(1).matches("Road Poneglyph 1: X=-?\\d+ Z=-?\\d+ \\[[A-Z_]+]"), lines.get(1));
            assertTrue(lines.get(5).startsWith("Laugh Tale: X="), lines.get(5));
        }
    }
}
