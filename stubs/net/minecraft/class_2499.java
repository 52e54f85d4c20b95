// Stand-in for Minecraft's NbtList (class_2499).
package net.minecraft;
import java.io.*;
import java.util.*;
/**
 * Has no set or remove, which AbstractList rejects; Minecraft's list supports both.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();
    byte held;
    public class_2520 get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public void add(int i, class_2520 e) {
        if (list.isEmpty()) held = e.method_10711();
        else if (e.method_10711() != held) throw new UnsupportedOperationException("Mixed tag types in list");
        list.add(i, e);
    }
    public byte method_10711() { return 9; }
    public void method_10713(DataOutput o) throws IOException {
        o.writeByte(held);
        o.writeInt(list.size());
        for (class_2520 e : list) e.method_10713(o);
    }
    public class_2487 method_10602(int i) { return i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); }
}
