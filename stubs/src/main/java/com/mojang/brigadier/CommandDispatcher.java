// Stand-in for Brigadier: the command tree and the parser that runs typed lines against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {}

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (without the leading '/') token by token and runs the command it reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            int end = input.indexOf(' ', start);
            String token = input.substring(start, end < 0 ? input.length() : end);
            if (token.isEmpty()) throw new CommandSyntaxException(UNKNOWN);
            CommandNode<S> next = literalChild(node, token, source);
            if (next != null) {
                reader.setCursor(start + token.length());
            } else {
                CommandSyntaxException error = null;
                // Unlike Brigadier, which follows every branch that parses and keeps the best
                // result, this stub takes the first argument child that parses and never
                // backtracks if a later token fails.
                for (CommandNode<S> child : node.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
                    reader.setCursor(start);
                    try {
                        Object value = argument.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                        }
                        arguments.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
                if (next == null) throw error != null ? error : new CommandSyntaxException(UNKNOWN);
            }
            node = next;
            if (!reader.canRead()) break;
            reader.skip();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN);
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> literalChild(CommandNode<S> node, String token, S source) {
        CommandNode<S> child = node.getChild(token);
        return child instanceof LiteralCommandNode && child.canUse(source) ? child : null;
    }
}
