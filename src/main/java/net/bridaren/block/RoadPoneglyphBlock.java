/*
 * A block that records itself in a PoneglyphJournalItem when right-clicked with the journal in
 * either hand or left-clicked with it in the main hand. Both paths meet in handleJournal on the
 * server, which maps the position to a road index through the world's RoadPoneglyphWorldData, asks
 * the journal item to record that index and reports the outcome. After a new record the journal is
 * synced, and once it is complete the final X and Z coordinates are shown in chat.
 */
package net.bridaren.block;

import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class RoadPoneglyphBlock extends Block {

    public RoadPoneglyphBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        if (!(stack.func_77973_b() instanceof PoneglyphJournalItem)) {
            // PASS lets other interactions go ahead when the used hand holds no journal.
            return ActionResultType.PASS;
        }
        if (!world.field_72995_K) {
            handleJournal(world, pos, player, stack);
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    // Left-clicking with the journal in the main hand records the poneglyph too.
    @Override
    public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
        // Only the main hand is checked, since a left-click uses that hand.
        ItemStack stack = player.func_184614_ca();
        if (!world.field_72995_K && stack.func_77973_b() instanceof PoneglyphJournalItem) {
            handleJournal(world, pos, player, stack);
        }
    }

    private void handleJournal(World world, BlockPos pos, PlayerEntity player, ItemStack journal) {
        // The cast holds because both callers reach this only when the world is not remote.
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get((ServerWorld) world);
        // A negative id means this position is not a registered road poneglyph.
        int id = data.findRoadAt(pos);
        if (id < 0) {
            // The true flag sends the message to the action bar instead of chat.
            player.func_146105_b(new StringTextComponent("The ancient writing cannot be identified.").func_240699_a_(TextFormatting.DARK_RED), true);
            return;
        }

        PoneglyphJournalItem.RecordResult result = PoneglyphJournalItem.recordRoad(journal, data, id);
        switch (result) {
            case RECORDED:
                // Synced only after a new record; the other results skip it.
                PoneglyphJournalItem.syncJournal(journal, world);
                // Ids are zero-based, so id 0 is announced as Road Poneglyph 1.
                player.func_146105_b(new StringTextComponent("Road Poneglyph " + (id + 1) + " has been recorded.").func_240699_a_(TextFormatting.RED), false);
                if (PoneglyphJournalItem.isComplete(journal)) {
                    player.func_146105_b(new StringTextComponent("The four inscriptions align... Laugh Tale has been revealed.").func_240699_a_(TextFormatting.LIGHT_PURPLE), false);
                    player.func_146105_b(new StringTextComponent("X: " + PoneglyphJournalItem.getFinalX(journal) + "  Z: " + PoneglyphJournalItem.getFinalZ(journal)).func_240699_a_(TextFormatting.AQUA), false);
                }
                break;
            case ALREADY_RECORDED:
                player.func_146105_b(new StringTextComponent("This Road Poneglyph is already recorded in the journal.").func_240699_a_(TextFormatting.YELLOW), true);
                break;
            case WRONG_ROUTE:
                player.func_146105_b(new StringTextComponent("This journal belongs to another world's route.").func_240699_a_(TextFormatting.RED), true);
                break;
            // Any other result sends nothing.
            default:
                break;
        }
    }
}
