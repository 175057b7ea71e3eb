/*
 * Wraps AppModule.provideSoundPool as a Dagger factory; every get builds a new two-stream
 * SoundPool.
 */
package bo.oei.xinka.lenguas.di;

import android.media.SoundPool;

import dagger.internal.Factory;

public final class AppModule_ProvideSoundPoolFactory {

    public static Factory<SoundPool> create(AppModule module) {
        return module::provideSoundPool;
    }
}
