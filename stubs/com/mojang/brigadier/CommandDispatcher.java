// Stand-in for brigadier's CommandDispatcher: registers command trees and runs a command line
// word by word against them.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Matches each word to a child the source may use (literals before arguments) and runs the
     * command of the last node. An unknown or incomplete command, a bad argument or a missing
     * permission is a CommandSyntaxException.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw CommandSyntaxException.at(reader, reader.getCursor(), "Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            // Brigadier tries each matching child down the rest of the line and keeps the best
            // parse; this stub commits to the first child that parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw CommandSyntaxException.at(reader, reader.getCursor(), "Expected whitespace to end one argument, but found trailing data");
                    if (child instanceof ArgumentCommandNode) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (child instanceof ArgumentCommandNode && argumentError == null) argumentError = e;
                }
            }
            if (next == null) {
                // Brigadier rethrows only a lone failure; here the first argument error is thrown
                // even when several arguments failed.
                if (argumentError != null) throw argumentError;
                throw CommandSyntaxException.at(reader, start, "Unknown or incomplete command, see below for error");
            }
            node = next;
        }
        if (node.getCommand() == null) throw CommandSyntaxException.at(reader, reader.getCursor(), "Unknown or incomplete command, see below for error");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
