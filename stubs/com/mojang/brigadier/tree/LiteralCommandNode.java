// Stand-in for brigadier's LiteralCommandNode: matches one fixed word.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /**
     * Uses readUnquotedString; brigadier compares the literal's exact characters and restores the
     * cursor on mismatch.
     */
    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.readUnquotedString().equals(literal)) throw CommandSyntaxException.at(reader, start, "Expected literal " + literal);
        return null;
    }
}
