// Stand-in for Minecraft's PacketByteBuf (class_2540).
package net.minecraft;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int write, read;
    private class_2540 put(int b) {
        if (write == bytes.length) bytes = Arrays.copyOf(bytes, write * 2);
        bytes[write++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (read >= write) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[read++];
    }
    public class_2540 method_53002(int v) { return put(v >> 24).put(v >> 16).put(v >> 8).put(v); }
    public int readInt() { return readByte() << 24 | (readByte() & 255) << 16 | (readByte() & 255) << 8 | readByte() & 255; }
    public class_2540 method_52964(boolean v) { return put(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public class_2540 method_10804(int v) {
        for (; (v & -128) != 0; v >>>= 7) put(v & 127 | 128);
        return put(v);
    }
    public int method_10816() {
        int v = 0, s = 0;
        // There is no five-byte limit here; Minecraft's readVarInt throws on a longer VarInt.
        for (byte b = -1; b < 0; s += 7) v |= ((b = readByte()) & 127) << s;
        return v;
    }
    /**
     * Unlike Minecraft, no maximum string length is checked, either when writing or when reading.
     */
    public class_2540 method_10814(String s) {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        method_10804(d.length);
        for (byte b : d) put(b);
        return this;
    }
    public String method_19772() {
        byte[] d = new byte[method_10816()];
        for (int i = 0; i < d.length; i++) d[i] = readByte();
        return new String(d, StandardCharsets.UTF_8);
    }
}
