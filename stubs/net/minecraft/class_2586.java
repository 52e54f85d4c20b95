// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;
public abstract class class_2586 {
    private final class_2680 state;
    /**
     * Type and pos are dropped here; Minecraft's BlockEntity keeps both.
     */
    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) { this.state = state; }
    public class_2680 method_11010() { return state; }
}
