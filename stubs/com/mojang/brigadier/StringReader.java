// Stand-in for Brigadier's StringReader.
package com.mojang.brigadier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class StringReader {
    private final String string;
    private int cursor;
    public StringReader(String s) { string = s; }
    public boolean canRead() { return cursor < string.length(); }
    /**
     * Reads up to a space; Brigadier stops before characters other than letters, digits or _-.+
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') cursor++;
        return string.substring(start, cursor);
    }
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(string.charAt(cursor)) >= 0) cursor++;
        String n = string.substring(start, cursor);
        if (n.isEmpty()) throw new CommandSyntaxException("Expected integer");
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + n + "'");
        }
    }
}
