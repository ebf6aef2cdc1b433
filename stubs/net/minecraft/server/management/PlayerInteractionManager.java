// Stand-in for Minecraft's PlayerInteractionManager: the player actions a client sends. On a
// client load the client side of a use runs first, as the real client does before sending it.
package net.minecraft.server.management;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class PlayerInteractionManager {
    private final ServerPlayerEntity player;

    public PlayerInteractionManager(ServerPlayerEntity player) {
        this.player = player;
    }

    /** The RightClickBlock event, the block's use, the item's use on the block, the item's use; each while the earlier passed. */
    public ActionResultType rightClickBlock(Hand hand, BlockPos pos, Direction face) {
        ServerWorld world = player.func_71121_q();
        Vector3d hitVec = new Vector3d(pos.func_177958_n() + 0.5D + face.func_82601_c() * 0.5D,
                pos.func_177956_o() + 0.5D + face.func_96559_d() * 0.5D, pos.func_177952_p() + 0.5D + face.func_82599_e() * 0.5D);
        BlockRayTraceResult hit = new BlockRayTraceResult(hitVec, face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        // A cancelled event gives PASS here, whereas Forge returns the event's cancellation
        // result.
        if (MinecraftForge.EVENT_BUS.post(event)) return ActionResultType.PASS;
        BlockState state = world.func_180495_p(pos);
        // The block is used even by a sneaking player, whereas the game skips this step when a
        // sneaking player holds an item.
        ActionResultType result = state.func_177230_c().func_225533_a_(state, world, pos, player, hand, hit);
        if (result.func_226246_a_()) return result;
        ItemStack stack = player.func_184586_b(hand);
        if (!stack.func_190926_b()) {
            result = stack.func_196084_a(new ItemUseContext(player, hand, hit));
            if (result.func_226246_a_()) return result;
        }
        // When neither use succeeds, this stub goes on to use the item in the air, which the game
        // leaves to a separate client request.
        return rightClickAir(hand);
    }

    /** Uses the held item in the air; the returned stack replaces the held one. */
    public ActionResultType rightClickAir(Hand hand) {
        Minecraft client = Minecraft.func_71410_x();
        if (client != null && client.isConnectedTo(player)) client.useItem(hand);
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b()) return ActionResultType.PASS;
        ActionResult<ItemStack> result = stack.func_77957_a(player.func_71121_q(), player, hand);
        ItemStack held = result.func_188398_b();
        if (held != stack || held.func_190926_b()) player.func_184611_a(hand, held.func_190926_b() ? ItemStack.field_190927_a : held);
        return result.func_188397_a();
    }

    public void leftClickBlock(BlockPos pos) {
        BlockState state = player.func_71121_q().func_180495_p(pos);
        state.func_177230_c().func_196270_a(state, player.func_71121_q(), pos, player);
    }

    public ItemStack clickSlot(int slotId, int button, ClickType type) {
        return player.field_71070_bA == null ? ItemStack.field_190927_a : player.field_71070_bA.func_184996_a(slotId, button, type, player);
    }

    public ItemStack shiftClick(int slotId) {
        return clickSlot(slotId, 0, ClickType.QUICK_MOVE);
    }
}
