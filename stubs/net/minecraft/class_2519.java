// Stand-in for Minecraft's NbtString (class_2519).
package net.minecraft;
import java.io.*;
public class class_2519 implements class_2520 {
    private final String value;
    private class_2519(String v) { value = v; }
    public static class_2519 method_23256(String v) { return new class_2519(v); }
    public byte method_10711() { return 8; }
    public void method_10713(DataOutput o) throws IOException { o.writeUTF(value); }
    public String method_10714() { return value; }
}
