/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives dagger.internal.Preconditions
 * (no library serves shrunk names); hands on to the real one.
 */
package dagger.a;

import dagger.internal.Preconditions;

public final class g {

    private g() {
    }

    /** Preconditions.checkNotNull(Object). */
    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
