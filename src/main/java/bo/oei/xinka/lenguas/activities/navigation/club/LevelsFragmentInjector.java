/*
 * Static setters that write each dependency straight into LevelsFragment's package-private fields.
 * They return nothing and check nothing, so whatever is passed, null included, is what the
 * fragment later reads.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.SharedPreferences;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/** Assigns the dependencies of {@link LevelsFragment}. */
public final class LevelsFragmentInjector {
    /**
     * Each setter overwrites its field, so calling one twice keeps only the last value.
     */
    public static void injectRepository(LevelsFragment instance, LenguasRepository repository) {
        instance.repository = repository;
    }

    public static void injectGson(LevelsFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectSharedPreferences(LevelsFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectDisposables(LevelsFragment instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
}
