/*
 * Writes LessonsFragment's dependencies straight into its fields, one static method each:
 * repository, Gson, the shared CompositeDisposable, SharedPreferences and Context. gson,
 * preferences and repository are read while the view is created, so they must be set before
 * onCreateView. The context is only needed by the time showLessons runs.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.SharedPreferences;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/** Assigns the dependencies of {@link LessonsFragment}. */
public final class LessonsFragmentInjector {
    public static void injectRepository(LessonsFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void injectGson(LessonsFragment fragment, Gson gson) {
        fragment.gson = gson;
    }

    /**
     * The fragment adds all its subscriptions to this instance and clears it in onDetach.
     */
    public static void injectCompositeDisposable(LessonsFragment fragment,
                                                 io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        fragment.compositeDisposable = compositeDisposable;
    }

    public static void injectPreferences(LessonsFragment fragment, SharedPreferences preferences) {
        fragment.preferences = preferences;
    }

    public static void injectContext(LessonsFragment fragment, Context context) {
        fragment.context = context;
    }
}
