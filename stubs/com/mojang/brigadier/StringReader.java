// Stand-in for brigadier's StringReader: reads words and numbers from a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        int start = cursor;
        // Brigadier stops at characters outside letters, digits and _-.+; this reads to the next
        // space.
        while (canRead() && peek() != ' ')
            cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier reads only digits, '.' and '-' for numbers.
        String word = readUnquotedString();
        if (word.isEmpty()) throw CommandSyntaxException.at(this, start, "Expected integer");
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw CommandSyntaxException.at(this, start, "Invalid integer '" + word + "'");
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.isEmpty()) throw CommandSyntaxException.at(this, start, "Expected double");
        try {
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw CommandSyntaxException.at(this, start, "Invalid double '" + word + "'");
        }
    }
}
