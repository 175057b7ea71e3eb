/*
 * Adapts the module's provideDisposables into a dagger Factory; each get calls the module again,
 * giving a new CompositeDisposable.
 */
package bo.oei.xinka.lenguas.di;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

public final class NavigationDisposablesModule_ProvideDisposablesFactory {

    public static Factory<CompositeDisposable> create(NavigationDisposablesModule module) {
        return module::provideDisposables;
    }
}
