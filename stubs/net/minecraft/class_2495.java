// Stand-in for Minecraft's NbtIntArray (class_2495).
package net.minecraft;
import java.io.*;
public class class_2495 implements class_2520 {
    final int[] value;
    public class_2495(int[] v) { value = v; }
    public byte method_10711() { return 11; }
    public void method_10713(DataOutput o) throws IOException {
        o.writeInt(value.length);
        for (int v : value) o.writeInt(v);
    }
}
