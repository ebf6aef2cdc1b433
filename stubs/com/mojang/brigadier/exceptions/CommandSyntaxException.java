// Stand-in for brigadier's CommandSyntaxException: a parse or run error with its message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }

    /** An error at a position of the input, shown with the input up to there. */
    public static CommandSyntaxException at(StringReader reader, int cursor, String message) {
        String before = reader.getString().substring(Math.max(0, cursor - 10), Math.min(cursor, reader.getString().length()));
        return new CommandSyntaxException(message + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + before + "<--[HERE]");
    }
}
