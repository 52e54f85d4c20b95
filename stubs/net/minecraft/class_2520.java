// Stand-in for Minecraft's NbtElement (class_2520).
package net.minecraft;
import java.io.*;
public interface class_2520 {
    byte field_33251 = 1, field_33253 = 3, field_33254 = 4, field_33258 = 8, field_33259 = 9, field_33260 = 10, field_33261 = 11;
    byte method_10711();
    void method_10713(DataOutput out) throws IOException;
}
