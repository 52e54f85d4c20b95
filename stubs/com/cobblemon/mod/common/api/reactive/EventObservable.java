// Stand-in for Cobblemon's EventObservable: subscribers run by priority, HIGHEST first.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final Map<Priority, List<Function1<T, Unit>>> subscribers = new EnumMap<>(Priority.class);
    /**
     * Returns nothing here; Cobblemon's subscribe returns a subscription that can later
     * unsubscribe the handler.
     */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.computeIfAbsent(priority, p -> new ArrayList<>()).add(handler);
    }
    public void emit(T event) {
        for (List<Function1<T, Unit>> list : subscribers.values()) for (Function1<T, Unit> h : List.copyOf(list)) h.invoke(event);
    }
}
