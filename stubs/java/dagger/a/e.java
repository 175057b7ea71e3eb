/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives dagger.internal.MapBuilder
 * (no library serves shrunk names); hands on to the real one.
 */
package dagger.a;

import dagger.internal.MapBuilder;
import java.util.Map;

public final class e<K, V> {

    private final MapBuilder<K, V> builder;

    private e(int size) {
        builder = MapBuilder.newMapBuilder(size);
    }

    /** MapBuilder.newMapBuilder(int). */
    public static <K, V> e<K, V> a(int size) {
        return new e<>(size);
    }

    /** MapBuilder.put(Object, Object). */
    public e<K, V> a(K key, V value) {
        builder.put(key, value);
        return this;
    }

    /** MapBuilder.build(). */
    public Map<K, V> a() {
        return builder.build();
    }
}
