/*
 * Wraps AppModule.provideContext as a Dagger factory; each get fetches the Application and returns
 * it as the Context.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory {

    public static Factory<Context> create(AppModule module, Provider<Application> application) {
        return () -> module.provideContext(application.get());
    }
}
