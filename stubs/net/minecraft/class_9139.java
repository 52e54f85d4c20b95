// Stand-in for Minecraft's PacketCodec (class_9139).
package net.minecraft;
import com.mojang.datafixers.util.*;
import java.util.function.*;
public interface class_9139<B, V> {
    V decode(B buf);
    void encode(B buf, V value);
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> f) { return f.apply(this); }
    interface class_9140<B, S, T> { class_9139<B, T> apply(class_9139<B, S> codec); }
    static <B, C, T> class_9139<B, C> method_56434(class_9139<? super B, T> c1, Function<C, T> f1, Function<T, C> to) {
        return t(a -> ((Function) to).apply(a[0]), c1, f1);
    }
    static <B, C, T, U> class_9139<B, C> method_56435(class_9139<? super B, T> c1, Function<C, T> f1, class_9139<? super B, U> c2, Function<C, U> f2, BiFunction<T, U, C> to) {
        return t(a -> ((BiFunction) to).apply(a[0], a[1]), c1, f1, c2, f2);
    }
    static <B, C, T, U, V> class_9139<B, C> method_56436(class_9139<? super B, T> c1, Function<C, T> f1, class_9139<? super B, U> c2, Function<C, U> f2,
        class_9139<? super B, V> c3, Function<C, V> f3, Function3<T, U, V, C> to) {
        return t(a -> ((Function3) to).apply(a[0], a[1], a[2]), c1, f1, c2, f2, c3, f3);
    }
    static <B, C, T, U, V, W> class_9139<B, C> method_56905(class_9139<? super B, T> c1, Function<C, T> f1, class_9139<? super B, U> c2, Function<C, U> f2,
        class_9139<? super B, V> c3, Function<C, V> f3, class_9139<? super B, W> c4, Function<C, W> f4, Function4<T, U, V, W, C> to) {
        return t(a -> ((Function4) to).apply(a[0], a[1], a[2], a[3]), c1, f1, c2, f2, c3, f3, c4, f4);
    }
    static <B, C, T, U, V, W, X> class_9139<B, C> method_56906(class_9139<? super B, T> c1, Function<C, T> f1, class_9139<? super B, U> c2, Function<C, U> f2,
        class_9139<? super B, V> c3, Function<C, V> f3, class_9139<? super B, W> c4, Function<C, W> f4, class_9139<? super B, X> c5, Function<C, X> f5,
        Function5<T, U, V, W, X, C> to) {
        return t(a -> ((Function5) to).apply(a[0], a[1], a[2], a[3], a[4]), c1, f1, c2, f2, c3, f3, c4, f4, c5, f5);
    }
    static <B, C, T, U, V, W, X, Y> class_9139<B, C> method_58025(class_9139<? super B, T> c1, Function<C, T> f1, class_9139<? super B, U> c2, Function<C, U> f2,
        class_9139<? super B, V> c3, Function<C, V> f3, class_9139<? super B, W> c4, Function<C, W> f4, class_9139<? super B, X> c5, Function<C, X> f5,
        class_9139<? super B, Y> c6, Function<C, Y> f6, Function6<T, U, V, W, X, Y, C> to) {
        return t(a -> ((Function6) to).apply(a[0], a[1], a[2], a[3], a[4], a[5]), c1, f1, c2, f2, c3, f3, c4, f4, c5, f5, c6, f6);
    }
    private static <B, C> class_9139<B, C> t(Function<Object[], Object> to, Object... p) {
        return new class_9139<>() {
            public C decode(B buf) {
                Object[] a = new Object[p.length / 2];
                for (int i = 0; i < a.length; i++) a[i] = ((class_9139) p[2 * i]).decode(buf);
                return (C) to.apply(a);
            }
            public void encode(B buf, C v) {
                for (int i = 0; i < p.length; i += 2) ((class_9139) p[i]).encode(buf, ((Function) p[i + 1]).apply(v));
            }
        };
    }
}
