// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;
import com.mojang.authlib.GameProfile;
public abstract class class_1657 extends class_1309 {
    static final class_1299<class_1657> PLAYER = class_1299.register("player");
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    public class_1657(class_1937 world, GameProfile profile) { super(PLAYER, world); this.profile = profile; uuid = profile.getId(); }
    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    /**
     * Ignores retainOwnership and gives no velocity or pickup delay, unlike Minecraft.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 e = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        world.method_8649(e);
        return e;
    }
}
