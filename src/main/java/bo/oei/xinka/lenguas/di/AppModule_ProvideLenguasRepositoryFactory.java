/*
 * Wraps AppModule.provideLenguasRepository as a Dagger factory that reads all five dependencies
 * from their providers on each get.
 */
package bo.oei.xinka.lenguas.di;

import android.content.Context;
import android.content.SharedPreferences;

import bo.oei.xinka.lenguas.database.LenguasDatabase;
import bo.oei.xinka.lenguas.remote.AudioRepository;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.remote.WebRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideLenguasRepositoryFactory {

    public static Factory<LenguasRepository> create(AppModule module, Provider<LenguasDatabase> database,
            Provider<WebRepository> repository, Provider<Context> context,
            Provider<SharedPreferences> preferences, Provider<AudioRepository> audioRepository) {
        // Providers are read in the module method's parameter order: database, web repository,
        // context, preferences, audio repository. Nothing here caches the result.
        return () -> module.provideLenguasRepository(database.get(), repository.get(), context.get(), preferences.get(),
                audioRepository.get());
    }
}
