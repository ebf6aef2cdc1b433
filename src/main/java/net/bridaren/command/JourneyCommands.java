/*
 * Registers an operator-only journeyjournal command with two branches: complete, which fills in a
 * Poneglyph journal for the sender or a named player, and coords, which prints the stored route to
 * whoever ran it. Both read RoadPoneglyphWorldData for a server world. complete first looks for a
 * journal in the inventory that already matches the route, records all four roads into it, syncs
 * it with the world, and hands over a new item only when none was found.
 */
package net.bridaren.command;

import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class JourneyCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Permission level 2 guards the whole tree. With no argument, complete targets the source
        // itself, and asPlayer fails the command when the source is not a player, such as the
        // console.
        event.getDispatcher().register(Commands.func_197057_a("journeyjournal")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("complete")
                        .executes(context -> completeJournal(context.getSource(),
                                context.getSource().func_197035_h()))
                        .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                .executes(context -> completeJournal(context.getSource(),
                                        EntityArgument.func_197089_d(context, "player")))))
                .then(Commands.func_197057_a("coords")
                        .executes(context -> showCoordinates(context.getSource()))));
    }

    private static int completeJournal(CommandSource source, ServerPlayerEntity player) {
        // The route is read from the player's own world, so a journal completed in one dimension
        // reflects that world's data.
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(player.func_71121_q());
        ItemStack journal = findMatchingJournal(player, data);
        // An empty result means no matching journal was found. The flag is kept so that only a
        // newly built journal is inserted later, while an existing one is edited in place in its
        // inventory slot.
        boolean createdJournal = journal.func_190926_b();
        if (createdJournal)
            journal = new ItemStack(JourneyItems.PONEGLYPH_JOURNAL.get());

        // Steps 0 to 3 are the same four roads that coords lists as Road Poneglyph 1 to 4.
        for (int step = 0; step < 4; ++step) {
            PoneglyphJournalItem.recordRoad(journal, data, step);
        }
        PoneglyphJournalItem.syncJournal(journal, player.func_71121_q());

        // addItemStackToInventory returns false when the stack does not fit, and the journal is
        // then dropped in the world so it is not lost.
        if (createdJournal && !player.field_71071_by.func_70441_a(journal)) {
            player.func_71019_a(journal, false);
        }
        // Flags the inventory as changed, which covers the case where an existing journal was
        // altered in place rather than inserted.
        player.field_71071_by.func_70296_d();

        // Passing false sends these lines to chat instead of the action bar.
        player.func_146105_b(new StringTextComponent("The four Road Poneglyphs have been recorded.")
                .func_240699_a_(TextFormatting.RED), false);
        player.func_146105_b(new StringTextComponent(
                "Laugh Tale: X " + data.getLaughTaleX()
                        + " Z " + data.getLaughTaleZ())
                .func_240699_a_(TextFormatting.LIGHT_PURPLE), false);
        // The confirmation goes to the command source, which may be a different operator than the
        // target player; false keeps it from being broadcast to other operators.
        source.func_197030_a(new StringTextComponent(
                "Completed " + player.func_200200_C_().getString() + "'s Poneglyph Journal.")
                .func_240699_a_(TextFormatting.GREEN), false);
        // Brigadier treats the returned 1 as one successful result.
        return 1;
    }

    // Finds a Poneglyph Journal in the player's inventory that matches the current route.
    private static ItemStack findMatchingJournal(ServerPlayerEntity player, RoadPoneglyphWorldData data) {
        // Returns the first match in slot order, and it returns the live stack rather than a copy,
        // so completeJournal's edits land directly in the inventory.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == JourneyItems.PONEGLYPH_JOURNAL.get()
                    && PoneglyphJournalItem.matchesRoute(stack, data))
                return stack;
        }
        return ItemStack.field_190927_a;
    }

    // Shows the Poneglyph locations to whoever ran the command (op only).
    private static int showCoordinates(CommandSource source) {
        // Uses the source's world, which can differ from a target player's world used by complete.
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(source.func_197023_e());
        source.func_197030_a(new StringTextComponent("=== Journey no Mi Route ===")
                .func_240699_a_(TextFormatting.GOLD), false);
        // Indexes 0 to 3 are shown as 1 to 4, each with its placement enum name.
        for (int i = 0; i < 4; i++) {
            source.func_197030_a(new StringTextComponent(
                    "Road Poneglyph " + (i + 1) + ": X=" + data.getTargetX(i) + " Z=" + data.getTargetZ(i)
                            + " [" + data.getPlacement(i).name() + "]")
                    .func_240699_a_(TextFormatting.RED), false);
        }
        source.func_197030_a(new StringTextComponent("Laugh Tale: X=" + data.getLaughTaleX() + " Z=" + data.getLaughTaleZ())
                .func_240699_a_(TextFormatting.LIGHT_PURPLE), false);
        return 1;
    }
}
