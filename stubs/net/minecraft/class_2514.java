// Stand-in for Minecraft's AbstractNbtNumber (class_2514): byte, int and long tags.
package net.minecraft;
import java.io.*;
/**
 * Concrete here, keeping the tag type in a field; Minecraft's class is abstract, with one subclass
 * per number type.
 */
public class class_2514 implements class_2520 {
    private final byte type;
    final long value;
    class_2514(int type, long value) { this.type = (byte) type; this.value = value; }
    public byte method_10711() { return type; }
    public void method_10713(DataOutput o) throws IOException {
        if (type == 1) o.writeByte((int) value);
        else if (type == 3) o.writeInt((int) value);
        else o.writeLong(value);
    }
}
