// Stand-in for Minecraft's DefaultAttributeContainer (class_5132); stub-only DEFAULTS per entity type.
package net.minecraft;
import java.util.*;
public class class_5132 {
    public static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    public static class class_5133 {
        public class_5132 method_26866() { return new class_5132(); }
    }
}
