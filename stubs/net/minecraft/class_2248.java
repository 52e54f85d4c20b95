// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;
import com.mojang.serialization.MapCodec;
public class class_2248 extends class_4970 {
    /**
     * One state only; block properties are not supported.
     */
    private final class_2680 state = new class_2680(this);
    public class_2248(class_4970.class_2251 settings) { super(settings); }
    protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }
    public final class_2680 method_9564() { return state; }
    public String method_9539() { return class_7923.field_41175.method_10221(this).method_42093("block"); }
}
