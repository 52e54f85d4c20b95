// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
public abstract class class_1297 implements class_2165 {
    private final class_1299<?> type;
    class_1937 world;
    UUID uuid = UUID.randomUUID();
    private double x, y, z;
    float yaw, headYaw, bodyYaw;
    boolean invulnerable, noGravity, invisible, silent, nameVisible, removed;
    public boolean field_5960;
    private class_2561 name;
    protected final class_2945 field_6011;
    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 b = new class_2945.class_9222(this);
        method_5693(b);
        field_6011 = b.method_56911();
    }
    protected abstract void method_5693(class_2945.class_9222 b);
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public void method_36456(float f) { yaw = f; }
    public void method_5847(float f) { headYaw = f; }
    public void method_5636(float f) { bodyYaw = f; }
    public void method_5684(boolean b) { invulnerable = b; }
    public void method_5875(boolean b) { noGravity = b; }
    public void method_5648(boolean b) { invisible = b; }
    public void method_5803(boolean b) { silent = b; }
    public void method_5665(class_2561 n) { name = n; }
    public void method_5880(boolean b) { nameVisible = b; }
    public class_2561 method_5477() { return name != null ? name : class_2561.method_43471(type.method_5882()); }
    /**
     * Only drops the entity from the world list; Minecraft also records a removal reason.
     */
    public void method_31472() { removed = true; world.entities.remove(this); }
    public boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }
    public void method_43496(class_2561 message) {}
    protected int method_5691() { return 0; }
    /**
     * Minecraft's command source also carries position, rotation, world and names; this one keeps
     * only output, entity, server and level.
     */
    public class_2168 method_5671() { return new class_2168(this, this, method_5682(), method_5691(), false); }
}
