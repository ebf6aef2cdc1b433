/*
 * Opens the journal screen on a copy of the given stack, so the screen works on its own stack
 * rather than the held one.
 */
package net.bridaren.client;

import net.bridaren.client.screen.JourneyJournalScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class JourneyClient {

    public static void openJournal(ItemStack stack) {
        Minecraft.func_71410_x().func_147108_a(new JourneyJournalScreen(stack.func_77946_l()));
    }
}
