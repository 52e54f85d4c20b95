// Stand-in for Minecraft's EntityRendererFactory (class_5617).
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        public class_630 method_32167(class_5601 layer) {
            // Any layer gives a new empty part; Minecraft bakes the model registered for that
            // layer.
            return new class_630();
        }
    }
}
