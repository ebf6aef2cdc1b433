// Stand-in for Minecraft's Commands: the server's dispatcher, with the few host commands the
// console needs (/tp, /give, /tick); runs command lines and reports errors to the source.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(func_197057_a("tp").requires(source -> source.func_197034_c(2))
                .then(func_197056_a("x", DoubleArgumentType.doubleArg())
                        .then(func_197056_a("y", DoubleArgumentType.doubleArg())
                                .then(func_197056_a("z", DoubleArgumentType.doubleArg()).executes(Commands::teleport)))));
        dispatcher.register(func_197057_a("give").requires(source -> source.func_197034_c(2))
                .then(func_197056_a("item", ResourceLocationArgument.func_197197_a())
                        .executes(context -> give(context, 1))
                        .then(func_197056_a("count", IntegerArgumentType.integer(1, 6400))
                                .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count"))))));
        dispatcher.register(func_197057_a("tick").requires(source -> source.func_197034_c(2))
                .then(func_197056_a("n", IntegerArgumentType.integer(1, 1000000)).executes(context -> {
                    int ticks = IntegerArgumentType.getInteger(context, "n");
                    for (int i = 0; i < ticks; i++)
                        context.getSource().func_197028_i().tick();
                    context.getSource().func_197030_a(new StringTextComponent("Ran " + ticks + " ticks"), false);
                    return ticks;
                })));
    }

    private static int teleport(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        // Plain doubles, applied to the running player only; Minecraft's /tp reads a position
        // argument where ~ marks a relative value, and can move named targets.
        double x = DoubleArgumentType.getDouble(context, "x"), y = DoubleArgumentType.getDouble(context, "y"), z = DoubleArgumentType.getDouble(context, "z");
        player.func_184210_p();
        player.field_71135_a.func_147364_a(x, y, z, player.field_70177_z, player.field_70125_A);
        context.getSource().func_197030_a(new StringTextComponent("Teleported " + player.func_200200_C_().getString() + " to " + x + ", " + y + ", " + z), false);
        return 1;
    }

    private static int give(CommandContext<CommandSource> context, int count) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        // A bare id with no NBT, given to the running player; Minecraft's /give names its targets
        // and reads an item argument that may carry NBT.
        ResourceLocation id = ResourceLocationArgument.func_197195_e(context, "item");
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.func_77639_j()));
            left -= stack.func_190916_E();
            if (!player.field_71071_by.func_70441_a(stack)) player.func_71019_a(stack, false);
        }
        context.getSource().func_197030_a(new StringTextComponent("Gave " + count + " [" + id + "] to " + player.func_200200_C_().getString()), false);
        // Returns the item count here; Minecraft's /give returns the number of targets.
        return count;
    }

    public CommandDispatcher<CommandSource> func_197054_a() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (a leading slash is dropped); errors go to the source as red text. */
    public int func_197059_a(CommandSource source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", line, e);
            source.func_197021_a(new StringTextComponent("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
