/*
 * Wraps AppModule.provideWebRepository as a Dagger factory that reads Gson, the preferences and
 * the preference helper from their providers.
 */
package bo.oei.xinka.lenguas.di;

import android.content.SharedPreferences;

import bo.oei.xinka.lenguas.helpers.preference.PreferenceHelper;
import bo.oei.xinka.lenguas.remote.WebRepository;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideWebRepositoryFactory {

    public static Factory<WebRepository> create(AppModule module, Provider<Gson> gson, Provider<SharedPreferences> preferences,
            Provider<PreferenceHelper> preferenceHelper) {
        // Each get builds a new Retrofit api and a new WebRepository.
        return () -> module.provideWebRepository(gson.get(), preferences.get(), preferenceHelper.get());
    }
}
