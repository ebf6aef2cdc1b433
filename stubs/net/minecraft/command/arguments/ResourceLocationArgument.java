// Stand-in for Minecraft's ResourceLocationArgument (used by the console's /give).
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.util.ResourceLocation;

/**
 * Reads via readUnquotedString, which stops at ':' and '/'; Minecraft's argument reads whole
 * namespaced ids.
 */
public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument func_197197_a() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation func_197195_e(CommandContext<?> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String id = reader.readUnquotedString();
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) throw CommandSyntaxException.at(reader, start, "Invalid ID");
        return new ResourceLocation(id);
    }
}
