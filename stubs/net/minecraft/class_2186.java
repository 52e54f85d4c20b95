// Stand-in for Minecraft's EntityArgumentType (class_2186).
package net.minecraft;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
public class class_2186 implements ArgumentType<String> {
    private final boolean single;
    private class_2186(boolean single) { this.single = single; }
    public static class_2186 method_9305() { return new class_2186(true); }
    public static class_2186 method_9308() { return new class_2186(false); }
    public String parse(StringReader r) throws CommandSyntaxException {
        String s = r.readUnquotedString();
        // Only @s, @p, @a and plain names; Minecraft also accepts @e, @r, selector arguments and
        // UUIDs.
        if (s.startsWith("@") && !List.of("@s", "@p", "@a").contains(s)) throw new CommandSyntaxException("Unknown selector type '" + s + "'");
        if (single && s.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return s;
    }
    public static class_3222 method_9315(CommandContext<class_2168> c, String name) throws CommandSyntaxException { return method_9312(c, name).iterator().next(); }
    public static Collection<class_3222> method_9312(CommandContext<class_2168> c, String name) throws CommandSyntaxException {
        String s = c.getArgument(name, String.class);
        class_1297 e = c.getSource().entity;
        List<class_3222> all = c.getSource().method_9211().method_3760().method_14571(), r = new ArrayList<>();
        if (s.equals("@a")) r.addAll(all);
        else if (s.equals("@s")) {
            if (e instanceof class_3222 p) r.add(p);
        } else if (s.equals("@p")) {
            // Measures from the origin without a source entity and over every player; Minecraft
            // uses the source's position and world.
            double[] q = e == null ? new double[3] : new double[]{e.method_23317(), e.method_23318(), e.method_23321()};
            all.stream().min(Comparator.comparingDouble(p -> Math.hypot(Math.hypot(p.method_23317() - q[0], p.method_23318() - q[1]), p.method_23321() - q[2]))).ifPresent(r::add);
        } else for (class_3222 p : all) if (p.method_7334().getName().equalsIgnoreCase(s)) r.add(p);
        if (r.isEmpty()) throw new CommandSyntaxException("No player was found");
        return r;
    }
}
