// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;
import java.util.function.Function;
public class MapCodec<A> {
    public final Function<?, ? extends A> factory;
    public MapCodec(Function<?, ? extends A> f) { factory = f; }
}
