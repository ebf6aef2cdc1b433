/*
 * Runs only when field_72995_K is false. It finds the first PONEGLYPH_JOURNAL stack in the
 * player's inventory and has PoneglyphJournalItem.addNextClue record the next clue from this
 * world's RoadPoneglyphWorldData. On success it reads the clue count and text for the returned
 * index, calls syncJournal, shows both in chat, and uses one clue unless func_184812_l_ is true. A
 * missing journal or either error code leaves the clue untouched and shows a message.
 */
package net.bridaren.item;

import net.bridaren.init.JourneyItems;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class RoadPoneglyphClueItem extends Item {

    public RoadPoneglyphClueItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack clue = player.func_184586_b(hand);

        if (world.field_72995_K)
            return ActionResult.func_226248_a_(clue);

        ItemStack journal = ItemStack.field_190927_a;
        // Slots are scanned in index order and the loop stops at the first journal, so with
        // several journals only the lowest slot gets the clue.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == JourneyItems.PONEGLYPH_JOURNAL.get()) {
                journal = stack;
                break;
            }
        }

        if (journal.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("You need a Poneglyph Journal to decipher this clue.").func_240699_a_(TextFormatting.RED), true);
            return ActionResult.func_226251_d_(clue);
        }

        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get((ServerWorld) world);
        // Poneglyph index on success, -2 for a journal of another world, -1 when nothing can be added
        int result = PoneglyphJournalItem.addNextClue(journal, data);
        if (result == -2) {
            player.func_146105_b(new StringTextComponent("This journal belongs to another world's route.").func_240699_a_(TextFormatting.RED), true);
            return ActionResult.func_226251_d_(clue);
        }
        if (result == -1) {
            player.func_146105_b(new StringTextComponent("This journal cannot hold any more useful fragments.").func_240699_a_(TextFormatting.YELLOW), true);
            return ActionResult.func_226251_d_(clue);
        }

        // The count is read after addNextClue, so it includes the clue just added and is the
        // number passed to getClueText.
        int clueNumber = PoneglyphJournalItem.getClueCount(journal, result);
        String text = PoneglyphJournalItem.getClueText(journal, result, clueNumber);
        PoneglyphJournalItem.syncJournal(journal, world);

        // result is 0-based, so index 0 is shown as Road Poneglyph 1.
        player.func_146105_b(new StringTextComponent("Road Poneglyph " + (result + 1) + " clue deciphered.").func_240699_a_(TextFormatting.GOLD), false);
        player.func_146105_b(new StringTextComponent(text).func_240699_a_(TextFormatting.GRAY), false);
        // Shrinks the same stack that is returned in the result.
        if (!player.func_184812_l_())
            clue.func_190918_g(1);

        return ActionResult.func_226248_a_(clue);
    }
}
