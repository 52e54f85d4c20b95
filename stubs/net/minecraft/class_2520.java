// Stand-in for Minecraft's NbtElement (class_2520).
package net.minecraft;
import java.io.*;
public interface class_2520 {
    byte field_33260 = 10;
    byte method_10711();
    void method_10713(DataOutput out) throws IOException;
}
