/*
 * Stand-in for the shrunk name that di/DaggerLenguasComponent.java gives
 * dagger.android.DispatchingAndroidInjector_Factory (no library serves shrunk names); hands on to the
 * real one.
 */
package dagger.android;

import java.util.Collections;
import java.util.Map;

public final class c {

    private c() {
    }

    /** Builds the real DispatchingAndroidInjector from the class-keyed injector factory map. */
    @SuppressWarnings("unchecked")
    public static <T> DispatchingAndroidInjector<T> a(Map<Class<? extends T>, ? extends javax.inject.Provider<? extends AndroidInjector.Factory<? extends T>>> injectorFactories) {
        return DispatchingAndroidInjector_Factory.newInstance((Map) injectorFactories, Collections.emptyMap());
    }
}
