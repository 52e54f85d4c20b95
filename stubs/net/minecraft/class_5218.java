// Stand-in for Minecraft's WorldSavePath (class_5218).
package net.minecraft;
public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String path;
    public class_5218(String p) { path = p; }
    public String method_27423() { return path; }
}
