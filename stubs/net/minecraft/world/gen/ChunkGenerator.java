// Stand-in for Minecraft's ChunkGenerator: plain terrain from the biome of each column. Ocean:
// floor near 45 and water up to y 62 (sea level 63); land: grass at 64-72; hills higher; rivers
// lower. Bedrock at y 0.
package net.minecraft.world.gen;

import java.util.EnumSet;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkSection;

public class ChunkGenerator {
    public static final int SEA_LEVEL = 63;

    private final BiomeProvider biomeProvider;
    private final long seed;

    public ChunkGenerator(BiomeProvider biomeProvider, long seed) {
        this.biomeProvider = biomeProvider;
        this.seed = seed;
    }

    public BiomeProvider func_202090_b() {
        return biomeProvider;
    }

    /**
     * Minecraft's ChunkGenerator is abstract and fills chunks in stages (noise, surface, carvers,
     * features); this one writes each column in one pass and places no caves, ores or plants.
     */
    public void generate(Chunk chunk) {
        int baseX = chunk.func_76632_l().func_180334_c();
        int baseZ = chunk.func_76632_l().func_180333_d();
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = baseX + lx, z = baseZ + lz;
                Biome biome = chunk.func_225549_i_().func_225526_b_(x >> 2, 16, z >> 2);
                double variation = BiomeProvider.noise(x / 24.0D, z / 24.0D, seed ^ 0x544552524149L);
                int top;
                BlockState surface;
                BlockState under = Blocks.field_150346_d.func_176223_P();
                switch (biome.func_201856_r()) {
                    case OCEAN:
                        top = (biome.getName().func_110623_a().startsWith("deep") ? 36 : 44) + (int) Math.round(variation * 2);
                        surface = under = Blocks.field_150351_n.func_176223_P();
                        break;
                    case RIVER:
                        top = 55 + (int) Math.round(variation);
                        surface = under = Blocks.field_150354_m.func_176223_P();
                        break;
                    case EXTREME_HILLS:
                        top = 90 + (int) Math.round(variation * 15);
                        surface = under = Blocks.field_150348_b.func_176223_P();
                        break;
                    case NETHER:
                        top = 64;
                        surface = under = Blocks.field_150348_b.func_176223_P();
                        break;
                    default:
                        top = 68 + (int) Math.round(variation * 4);
                        surface = Blocks.field_196658_i.func_176223_P();
                }
                set(chunk, lx, 0, lz, Blocks.field_150357_h.func_176223_P());
                for (int y = 1; y <= top; y++)
                    set(chunk, lx, y, lz, y == top ? surface : y > top - 4 ? under : Blocks.field_150348_b.func_176223_P());
                for (int y = top + 1; y < SEA_LEVEL; y++)
                    set(chunk, lx, y, lz, Blocks.field_150355_j.func_176223_P());
            }
        }
        Heightmap.func_222690_a(chunk, EnumSet.allOf(Heightmap.Type.class));
    }

    private static void set(Chunk chunk, int x, int y, int z, BlockState state) {
        ChunkSection[] sections = chunk.func_76587_i();
        if (sections[y >> 4] == null) sections[y >> 4] = new ChunkSection(y >> 4 << 4);
        sections[y >> 4].func_177484_a(x, y & 15, z, state, false);
    }
}
