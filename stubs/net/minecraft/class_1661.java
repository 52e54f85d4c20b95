// Stand-in for Minecraft's PlayerInventory (class_1661).
package net.minecraft;
import java.util.*;
public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    /**
     * Caps all stacks at 64 and merges on item alone, unlike Minecraft's per-item limits.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.count;
        for (class_1799 s : field_7547) if (!s.method_7960() && s.item == stack.item) {
            int m = Math.min(stack.count, Math.max(0, 64 - s.count));
            s.count += m;
            stack.count -= m;
        }
        for (int i = 0; i < 36 && stack.count > 0; i++) if (field_7547.get(i).method_7960()) {
            field_7547.set(i, new class_1799(stack.item, Math.min(stack.count, 64)));
            stack.count -= field_7547.get(i).count;
        }
        return stack.count < before;
    }
}
