/*
 * Every call builds a fresh, empty CompositeDisposable, so no two callers ever share one.
 */
package bo.oei.xinka.lenguas.di;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Gives each injected screen its own container for its subscriptions.
 */
public class NavigationDisposablesModule {

    CompositeDisposable provideDisposables() {
        return new CompositeDisposable();
    }
}
