// Stand-in for Minecraft's AbstractBlock (class_4970).
package net.minecraft;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
public abstract class class_4970 {
    public class_4970(class_2251 settings) {}
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> f) { return new MapCodec<>(f); }
    protected abstract MapCodec<? extends class_4970> method_53969();
    protected class_1269 method_55766(class_2680 state, class_1937 w, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.PASS; }
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }
        /**
         * Settings calls change nothing here; Minecraft records each one, such as strength as
         * hardness and blast resistance.
         */
        public class_2251 method_22488() { return this; }
        public class_2251 method_9632(float strength) { return this; }
    }
    public abstract static class class_4971 {
        private final class_2248 block;
        protected class_4971(class_2248 b) { block = b; }
        public class_2248 method_26204() { return block; }
        public class_1269 method_55781(class_1937 w, class_1657 player, class_3965 hit) { return block.method_55766((class_2680) this, w, hit.pos, player, hit); }
    }
}
