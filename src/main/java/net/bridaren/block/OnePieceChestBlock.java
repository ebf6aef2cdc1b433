/*
 * A chest block backed by a OnePieceChestTileEntity that opens that tile entity's menu and grants
 * an advancement criterion when used. On a server-side use the block looks up its tile entity,
 * awards the criterion, then opens the GUI through NetworkHooks. The block has a fixed inset
 * shape, resists pistons and refuses entity destruction.
 */
package net.bridaren.block;

import net.bridaren.JourneyNoMi;
import net.bridaren.tileentity.OnePieceChestTileEntity;
import net.minecraft.advancements.Advancement;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.ContainerBlock;
import net.minecraft.block.material.PushReaction;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class OnePieceChestBlock extends ContainerBlock {

    /**
     * Coordinates are in sixteenths of a block: inset one pixel on X and Z (1 to 15) and two
     * pixels short of full height (0 to 14).
     */
    private static final VoxelShape SHAPE = Block.func_208617_a(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    /**
     * Resolved by id on each use, so the advancement must be loaded under the mod's namespace; if
     * it is absent the grant is skipped.
     */
    private static final ResourceLocation ONE_PIECE_ADVANCEMENT = new ResourceLocation(JourneyNoMi.MOD_ID, "the_one_piece_is_real");

    public OnePieceChestBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new OnePieceChestTileEntity();
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // ContainerBlock defaults to an invisible render type, so MODEL is needed for the block
        // model to be drawn.
        return BlockRenderType.MODEL;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Only the server grants and opens; the client returns success from the line below so the
        // hand still swings.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            TileEntity tile = world.func_175625_s(pos);
            if (tile instanceof OnePieceChestTileEntity) {
                grantOnePieceAdvancement(serverPlayer);
                // The tile entity is the menu provider; passing pos sends the position to the
                // client so its container factory can find the block.
                NetworkHooks.openGui(serverPlayer, (OnePieceChestTileEntity) tile, pos);
            }
        }
        // Gives SUCCESS on the client and CONSUME on the server.
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    // Awards the advancement's "opened_one_piece" criterion if the advancement is loaded.
    private static void grantOnePieceAdvancement(ServerPlayerEntity player) {
        // Without a server there is no advancement manager to query.
        if (player.func_184102_h() == null) {
            return;
        }
        Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(ONE_PIECE_ADVANCEMENT);
        if (advancement == null) {
            return;
        }
        // Granting a criterion the player already has does not award it again, so repeated
        // openings count once.
        player.func_192039_O().func_192750_a(advancement, "opened_one_piece");
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return SHAPE;
    }

    @Override
    public PushReaction func_149656_h(BlockState state) {
        // BLOCK stops pistons from pushing it.
        return PushReaction.BLOCK;
    }

    @Override
    public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
        // Entities that check this hook before breaking blocks leave this one intact.
        return false;
    }
}
