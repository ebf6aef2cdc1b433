// Stand-in for Minecraft's EntityArgument: one online player, by name (or @s).
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Unlike Minecraft's, which parses full entity selectors into an EntitySelector, this stub's
 * argument value is a plain String.
 */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument func_197096_c() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw CommandSyntaxException.at(reader, start, "Expected a player");
        return name;
    }

    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        if (target.equals("@s")) return context.getSource().func_197035_h();
        ServerPlayerEntity player = context.getSource().func_197028_i().func_184103_al().func_152612_a(target);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
