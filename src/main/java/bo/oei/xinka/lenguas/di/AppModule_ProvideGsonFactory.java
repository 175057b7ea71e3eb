/*
 * Wraps AppModule.provideGson as a Dagger factory that returns a new Gson on every get.
 */
package bo.oei.xinka.lenguas.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class AppModule_ProvideGsonFactory {

    public static Factory<Gson> create(AppModule module) {
        return module::provideGson;
    }
}
