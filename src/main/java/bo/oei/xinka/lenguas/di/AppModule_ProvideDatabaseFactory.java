/*
 * Wraps AppModule.provideDatabase as a Dagger factory; each get builds a new Room database, so
 * reuse depends on the caller.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Application;

import bo.oei.xinka.lenguas.database.LenguasDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDatabaseFactory {

    public static Factory<LenguasDatabase> create(AppModule module, Provider<Application> application) {
        return () -> module.provideDatabase(application.get());
    }
}
