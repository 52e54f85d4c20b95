// Stand-in for Fabric API's Event.
package net.fabricmc.fabric.api.event;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;
public class Event<T> {
    private final Function<T[], T> factory;
    private T[] listeners;
    private T invoker;
    public Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        factory = invokerFactory;
        invoker = factory.apply(listeners = (T[]) Array.newInstance(type, 0));
    }
    /**
     * Null listeners are accepted here; Fabric throws NullPointerException for them.
     */
    public void register(T listener) {
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = listener;
        invoker = factory.apply(listeners);
    }
    public T invoker() { return invoker; }
}
