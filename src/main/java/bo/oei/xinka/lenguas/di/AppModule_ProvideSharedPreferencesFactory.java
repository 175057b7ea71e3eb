/*
 * Wraps AppModule.provideSharedPreferences as a Dagger factory that fetches the Application and
 * its default preferences on each get.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideSharedPreferencesFactory {

    public static Factory<SharedPreferences> create(AppModule module, Provider<Application> application) {
        return () -> module.provideSharedPreferences(application.get());
    }
}
