// Stand-in for Brigadier's ArgumentBuilder.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.function.Predicate;
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private final String name;
    private final ArgumentType<?> type;
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    ArgumentBuilder(String n, ArgumentType<?> t) { name = n; type = t; }
    protected abstract T getThis();
    /**
     * Children are built in build(); Brigadier builds each child node as soon as then() is called.
     */
    public T then(ArgumentBuilder<S, ?> a) { arguments.add(a); return getThis(); }
    public T executes(Command<S> c) { command = c; return getThis(); }
    public T requires(Predicate<S> r) { requirement = r; return getThis(); }
    public CommandNode<S> build() {
        CommandNode<S> n = new CommandNode<>(name, type, requirement, command);
        for (ArgumentBuilder<S, ?> a : arguments) n.addChild(a.build());
        return n;
    }
}
