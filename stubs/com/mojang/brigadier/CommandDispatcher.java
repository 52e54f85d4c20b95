// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> n = command.build();
        root.addChild(n);
        return n;
    }
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        // Each argument here is one space-separated word; Brigadier argument types may read across
        // spaces.
        return root.parse(input.isEmpty() ? new String[0] : input.split(" ", -1), 0, args, source).getCommand().run(new CommandContext<>(source, args));
    }
}
