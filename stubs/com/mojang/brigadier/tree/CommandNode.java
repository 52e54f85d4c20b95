// Stand-in for Brigadier's CommandNode.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }
    public Command<S> getCommand() { return command; }
    public void addChild(CommandNode<S> node) {
        CommandNode<S> c = children.putIfAbsent(node.name, node);
        if (c == null) return;
        if (node.command != null) c.command = node.command;
        node.children.values().forEach(c::addChild);
    }
    public CommandNode<S> parse(String[] words, int i, Map<String, Object> args, S source) throws CommandSyntaxException {
        if (i == words.length) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return this;
        }
        CommandNode<S> lit = children.get(words[i]);
        if (lit != null && lit.type != null) lit = null;
        CommandSyntaxException error = null;
        // Returns through the first child that parses the rest of the input, unlike Brigadier,
        // which tries every relevant child and then picks the best parse.
        for (CommandNode<S> c : lit != null ? List.of(lit) : children.values()) {
            if (lit == null && c.type == null || !c.requirement.test(source)) continue;
            Map<String, Object> a = new HashMap<>(args);
            try {
                if (c.type != null) {
                    StringReader r = new StringReader(words[i]);
                    a.put(c.name, c.type.parse(r));
                    if (r.canRead()) throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                CommandNode<S> end = c.parse(words, i + 1, a, source);
                args.putAll(a);
                return end;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException(i == 0 ? "Unknown or incomplete command" : "Incorrect argument for command");
    }
}
