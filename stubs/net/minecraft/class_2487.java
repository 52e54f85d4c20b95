// Stand-in for Minecraft's NbtCompound (class_2487).
package net.minecraft;
import java.io.*;
import java.util.*;
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> map = new HashMap<>();
    public byte method_10711() { return 10; }
    public void method_10713(DataOutput o) throws IOException {
        for (Map.Entry<String, class_2520> e : map.entrySet()) {
            o.writeByte(e.getValue().method_10711());
            o.writeUTF(e.getKey());
            e.getValue().method_10713(o);
        }
        o.writeByte(0);
    }
    public class_2520 method_10566(String k, class_2520 v) { return map.put(k, v); }
    public boolean method_10545(String k) { return map.containsKey(k); }
    public void method_10569(String k, int v) { map.put(k, new class_2514(3, v)); }
    public void method_10544(String k, long v) { map.put(k, new class_2514(4, v)); }
    public void method_10556(String k, boolean v) { map.put(k, new class_2514(1, v ? 1 : 0)); }
    public void method_10582(String k, String v) { map.put(k, class_2519.method_23256(v)); }
    public void method_25927(String k, UUID u) {
        long a = u.getMostSignificantBits(), b = u.getLeastSignificantBits();
        map.put(k, new class_2495(new int[]{(int) (a >> 32), (int) a, (int) (b >> 32), (int) b}));
    }
    public UUID method_25926(String k) {
        int[] a = ((class_2495) map.get(k)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    private long num(String k) { return map.get(k) instanceof class_2514 n ? n.value : 0; }
    public int method_10550(String k) { return (int) num(k); }
    public long method_10537(String k) { return num(k); }
    public boolean method_10577(String k) { return (byte) num(k) != 0; }
    public String method_10558(String k) { return map.get(k) instanceof class_2519 s ? s.method_10714() : ""; }
    public class_2487 method_10562(String k) { return map.get(k) instanceof class_2487 c ? c : new class_2487(); }
    public class_2499 method_10554(String k, int type) { return map.get(k) instanceof class_2499 l && (l.isEmpty() || l.held == type) ? l : new class_2499(); }
}
