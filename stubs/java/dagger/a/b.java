/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives dagger.internal.DoubleCheck
 * (no library serves shrunk names); hands on to the real one.
 */
package dagger.a;

import dagger.internal.DoubleCheck;
import javax.a.a_2;
import javax.inject.Provider;

public final class b {

    private b() {
    }

    /** DoubleCheck.provider(Provider): provides one instance, made on first use. */
    public static <T> a_2<T> a(Provider<T> delegate) {
        return DoubleCheck.provider(delegate)::get;
    }
}
