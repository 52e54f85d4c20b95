// Stand-in for Minecraft's NbtIo (class_2507).
package net.minecraft;
import java.io.*;
import java.nio.file.*;
public class class_2507 {
    public static void method_10630(class_2487 nbt, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (DataOutputStream o = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            o.writeByte(10);
            o.writeUTF("");
            nbt.method_10713(o);
        }
    }
    public static class_2487 method_10633(Path path) throws IOException {
        if (!Files.exists(path)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (class_2487) read(10, in);
        }
    }
    /**
     * Reads only byte, int, long, string, list, compound and int-array tags; others throw, while
     * Minecraft reads every NBT type.
     */
    private static class_2520 read(int t, DataInput in) throws IOException {
        switch (t) {
            case 1: return new class_2514(1, in.readByte());
            case 3: return new class_2514(3, in.readInt());
            case 4: return new class_2514(4, in.readLong());
            case 8: return class_2519.method_23256(in.readUTF());
            case 9:
                class_2499 l = new class_2499();
                byte et = in.readByte();
                for (int n = in.readInt(); n > 0; n--) l.add(read(et, in));
                return l;
            case 10:
                class_2487 c = new class_2487();
                for (byte b; (b = in.readByte()) != 0; ) c.method_10566(in.readUTF(), read(b, in));
                return c;
            case 11:
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new class_2495(a);
            default: throw new IOException("Unsupported NBT type " + t);
        }
    }
}
