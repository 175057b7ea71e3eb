/*
 * Stand-in for the shrunk names that di/DaggerLenguasComponent.java gives dagger.android.AndroidInjector
 * and its nested Factory and Builder (no library serves shrunk names). Each is a real AndroidInjector
 * or AndroidInjector.Factory, so the real DispatchingAndroidInjector and AndroidInjection use them.
 */
package dagger.android;

public interface b<T> extends AndroidInjector<T> {

    /** AndroidInjector.inject(Object) under its shrunk name. */
    void a(T instance);

    @Override
    default void inject(T instance) {
        a(instance);
    }

    /** AndroidInjector.Factory. */
    interface b_2<T> extends AndroidInjector.Factory<T> {
    }

    /** AndroidInjector.Builder: seedInstance(Object) is a(Object), build() is b(). */
    abstract class a<T> implements b_2<T> {

        @Override
        public final AndroidInjector<T> create(T instance) {
            a(instance);
            return b();
        }

        public abstract void a(T instance);

        public abstract b<T> b();
    }
}
