// Stand-in for Minecraft's Chunk: 16 sections, biomes, four heightmaps, block entities and the
// modified and light flags. Saves to and loads from a data compound.
package net.minecraft.world.chunk;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.gen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;

public class Chunk implements IChunk {
    private final World world;
    private final ChunkPos pos;
    private final ChunkSection[] sections = new ChunkSection[16];
    private final BiomeContainer biomes;
    private final Map<Heightmap.Type, Heightmap> heightmaps = new EnumMap<>(Heightmap.Type.class);
    private final Map<BlockPos, TileEntity> tileEntities = new LinkedHashMap<>();
    private boolean modified;
    private boolean lightCorrect;

    public Chunk(World world, ChunkPos pos, BiomeContainer biomes) {
        this.world = world;
        this.pos = pos;
        this.biomes = biomes;
        for (Heightmap.Type type : Heightmap.Type.values())
            heightmaps.put(type, new Heightmap(this, type));
    }

    public World func_177412_p() {
        return world;
    }

    @Override
    public ChunkPos func_76632_l() {
        return pos;
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        int y = pos.func_177956_o();
        ChunkSection section = y < 0 || y > 255 ? null : sections[y >> 4];
        return section == null ? Blocks.field_150350_a.func_176223_P()
                : section.func_177485_a(pos.func_177958_n() & 15, y & 15, pos.func_177952_p() & 15);
    }

    /** Sets a block, follows it in the heightmaps and makes or drops its tile entity. */
    @Override
    public BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving) {
        // Unlike Minecraft's Chunk, no onReplaced or onBlockAdded calls and no light updates
        // happen here, and isMoving is ignored.
        int y = pos.func_177956_o();
        if (y < 0 || y > 255) return null;
        int x = pos.func_177958_n() & 15, z = pos.func_177952_p() & 15;
        ChunkSection section = sections[y >> 4];
        if (section == null) {
            if (state.func_196958_f()) return null;
            section = sections[y >> 4] = new ChunkSection(y >> 4 << 4);
        }
        BlockState old = section.func_177484_a(x, y & 15, z, state, false);
        if (old == state) return null;
        for (Heightmap map : heightmaps.values())
            map.update(x, y, z, state);
        BlockPos key = pos.func_185334_h();
        if (old.hasTileEntity() && (old.func_177230_c() != state.func_177230_c() || !state.hasTileEntity()))
            tileEntities.remove(key);
        if (state.hasTileEntity() && !tileEntities.containsKey(key)) {
            TileEntity tile = state.func_177230_c().createTileEntity(state, world);
            if (tile != null) addTileEntity(key, tile);
        }
        modified = true;
        return old;
    }

    private void addTileEntity(BlockPos pos, TileEntity tile) {
        tile.func_226984_a_(world, pos);
        tileEntities.put(pos, tile);
        if (world != null && !world.field_72995_K) tile.onLoad();
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos);
    }

    @Override
    public Heightmap func_217303_b(Heightmap.Type type) {
        return heightmaps.get(type);
    }

    @Override
    public void func_217305_b(boolean lightCorrect) {
        this.lightCorrect = lightCorrect;
    }

    @Override
    public void func_177427_f(boolean modified) {
        this.modified = modified;
    }

    @Override
    public Set<BlockPos> func_203066_o() {
        return new LinkedHashSet<>(tileEntities.keySet());
    }

    @Override
    public ChunkSection[] func_76587_i() {
        return sections;
    }

    @Override
    public BiomeContainer func_225549_i_() {
        return biomes;
    }

    /** The chunk's data compound: sections as state ids, biome names and tile entities. */
    public CompoundNBT write() {
        // Minecraft's Chunk has no such method; its saves go through ChunkSerializer, which stores
        // paletted block states rather than one id per block.
        CompoundNBT data = new CompoundNBT();
        data.func_74768_a("xPos", pos.field_77276_a);
        data.func_74768_a("zPos", pos.field_77275_b);
        ListNBT sectionList = new ListNBT();
        for (ChunkSection section : sections) {
            if (section == null) continue;
            int[] ids = new int[4096];
            for (int i = 0; i < 4096; i++)
                ids[i] = Block.func_196246_j(section.func_177485_a(i & 15, i >> 8, (i >> 4) & 15));
            CompoundNBT entry = new CompoundNBT();
            entry.func_74768_a("Y", section.func_222632_g() >> 4);
            entry.func_74783_a("States", ids);
            sectionList.add(entry);
        }
        data.func_218657_a("Sections", sectionList);
        CompoundNBT biomeNames = new CompoundNBT();
        Biome[] array = biomes.getBiomeArray();
        for (int i = 0; i < array.length; i++)
            biomeNames.func_74778_a(Integer.toString(i), array[i].getName().toString());
        data.func_218657_a("Biomes", biomeNames);
        ListNBT tiles = new ListNBT();
        for (TileEntity tile : tileEntities.values())
            tiles.add(tile.func_189515_b(new CompoundNBT()));
        data.func_218657_a("TileEntities", tiles);
        return data;
    }

    /** Restores blocks, biomes and tile entities from a data compound written by write(). */
    public void read(CompoundNBT data) {
        ListNBT sectionList = data.func_150295_c("Sections", 10);
        for (int s = 0; s < sectionList.size(); s++) {
            CompoundNBT entry = sectionList.func_150305_b(s);
            ChunkSection section = new ChunkSection(entry.func_74762_e("Y") << 4);
            int[] ids = entry.func_74759_k("States");
            for (int i = 0; i < 4096; i++)
                section.func_177484_a(i & 15, i >> 8, (i >> 4) & 15, Block.func_196257_b(ids[i]), false);
            sections[entry.func_74762_e("Y")] = section;
        }
        CompoundNBT biomeNames = data.func_74775_l("Biomes");
        Biome[] array = biomes.getBiomeArray();
        for (int i = 0; i < array.length; i++)
            if (biomeNames.func_74764_b(Integer.toString(i)))
                array[i] = world.func_241828_r().func_243612_b(Registry.field_239720_u_).func_243576_d(
                        RegistryKey.func_240903_a_(Registry.field_239720_u_, new ResourceLocation(biomeNames.func_74779_i(Integer.toString(i)))));
        Heightmap.func_222690_a(this, EnumSet.allOf(Heightmap.Type.class));
        ListNBT tiles = data.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tiles.size(); i++) {
            CompoundNBT tileData = tiles.func_150305_b(i);
            TileEntityType<?> type = ForgeRegistries.TILE_ENTITIES.getValue(new ResourceLocation(tileData.func_74779_i("id")));
            if (type == null) continue;
            TileEntity tile = type.func_200968_a();
            BlockPos at = new BlockPos(tileData.func_74762_e("x"), tileData.func_74762_e("y"), tileData.func_74762_e("z"));
            tile.func_230337_a_(func_180495_p(at), tileData);
            addTileEntity(at, tile);
        }
    }
}
