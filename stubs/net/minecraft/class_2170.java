// Stand-in for Minecraft's CommandManager (class_2170).
package net.minecraft;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class class_2170 {
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();
    public static LiteralArgumentBuilder<class_2168> method_9247(String l) { return LiteralArgumentBuilder.literal(l); }
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String n, ArgumentType<T> t) { return RequiredArgumentBuilder.argument(n, t); }
    public CommandDispatcher<class_2168> method_9235() { return field_9832; }
    public void method_44252(class_2168 s, String command) {
        try {
            field_9832.execute(command.startsWith("/") ? command.substring(1) : command, s);
        } catch (CommandSyntaxException e) {
            // Only the message is sent; Minecraft also sends the input marked with <--[HERE].
            s.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            s.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }
    public static final class class_5364 {}
}
