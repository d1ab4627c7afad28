// Stand-in for Brigadier: the error raised when a command line cannot be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * This keeps only a message, whereas Brigadier's version also records the input and cursor.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
