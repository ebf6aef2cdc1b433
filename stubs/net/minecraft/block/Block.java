// Stand-in for Minecraft's Block (with the Forge block hooks the mod overrides). Interns its
// states, so states compare by identity.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.block.material.PushReaction;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.state.Property;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

public class Block extends AbstractBlock implements IItemProvider {
    private static final VoxelShape FULL_CUBE = func_208617_a(0, 0, 0, 16, 16, 16);
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();

    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(AbstractBlock.Properties properties) {
        super(properties);
        // States are made on demand from property maps rather than from a state container built up
        // front, so the default state has no properties and other states exist only once reached
        // through func_206870_a.
        this.defaultState = stateFor(new HashMap<>());
    }

    synchronized BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    /** A process-wide id for a state, given on first use. */
    public static synchronized int func_196246_j(BlockState state) {
        return IDS.computeIfAbsent(state, s -> {
            STATES_BY_ID.add(s);
            return STATES_BY_ID.size() - 1;
        });
    }

    public static synchronized BlockState func_196257_b(int id) {
        return STATES_BY_ID.get(id);
    }

    public final BlockState func_176223_P() {
        return defaultState;
    }

    public Material getMaterial() {
        return field_149764_J;
    }

    public static VoxelShape func_208617_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AxisAlignedBB(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D));
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
    }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return FULL_CUBE;
    }

    public PushReaction func_149656_h(BlockState state) {
        return field_149764_J.func_198439_i();
    }

    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    /**
     * Always true here; Forge's default refuses the ender dragon on dragon-immune blocks and
     * limits withers.
     */
    public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
        return true;
    }

    public boolean hasTileEntity(BlockState state) {
        return this instanceof ITileEntityProvider;
    }

    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_196283_a_(world) : null;
    }

    @Override
    public Item func_199767_j() {
        return Item.field_179220_a.getOrDefault(this, Items.field_190931_a);
    }

    public String func_149739_a() {
        ResourceLocation id = getRegistryName();
        return "block." + id.func_110624_b() + "." + id.func_110623_a().replace('/', '.');
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
