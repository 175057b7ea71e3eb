/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives javax.inject.Provider (no
 * library serves shrunk names). It is a real Provider, so the real dagger-android classes take it.
 */
package javax.a;

import javax.inject.Provider;

public interface a_2<T> extends Provider<T> {

    /** Provider.get() under its shrunk name. */
    T b();

    @Override
    default T get() {
        return b();
    }
}
