/*
 * Wraps AppModule.provideAudioRepository as a Dagger factory that reads its three dependencies
 * from their providers.
 */
package bo.oei.xinka.lenguas.di;

import android.content.Context;
import android.media.SoundPool;

import bo.oei.xinka.lenguas.remote.AudioRepository;
import bo.oei.xinka.lenguas.remote.WebRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideAudioRepositoryFactory {

    public static Factory<AudioRepository> create(AppModule module, Provider<Context> context, Provider<SoundPool> soundPool,
            Provider<WebRepository> repository) {
        // Nothing is cached here; each get builds a new AudioRepository.
        return () -> module.provideAudioRepository(context.get(), soundPool.get(), repository.get());
    }
}
