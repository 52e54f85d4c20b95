// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;
public final class class_1269 {
    static final class_1269 SUCCESS = new class_1269("SUCCESS"), CONSUME = new class_1269("CONSUME"), PASS = new class_1269("PASS");
    private final String name;
    private class_1269(String n) { name = n; }
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? SUCCESS : CONSUME; }
    public String toString() { return name; }
}
