package battle.tower.platform;

import java.util.function.Supplier;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;
import net.minecraft.class_5616;

/**
 * Client registrations that go through the loader; this build hands them to Fabric.
 */
public class ClientHelper {
    /**
     * Registers the renderer factory for a block entity type.
     */
    public static <T extends class_2586> void registerBlockEntityRenderer(Supplier<class_2591<T>> type, class_5614<T> factory) {
        // type.get() runs now, at registration, so the supplier must already resolve to the block
        // entity type.
        class_5616.method_32144(type.get(), factory);
    }
}
