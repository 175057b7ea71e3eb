/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives dagger.internal.InstanceFactory
 * (no library serves shrunk names); hands on to the real one.
 */
package dagger.a;

import dagger.internal.InstanceFactory;
import javax.a.a_2;

public final class d {

    private d() {
    }

    /** InstanceFactory.create(Object): provides the given instance. */
    public static <T> a_2<T> a(T instance) {
        return InstanceFactory.create(instance)::get;
    }
}
