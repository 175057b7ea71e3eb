/*
 * Static setters, one for each of the fragment's three @Inject fields, that let generated
 * injection code write the given objects directly into those package-visible fields.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

public final class TournamentListFragmentInjector {
    public static void injectDisposables(TournamentListFragment instance, io.reactivex.disposables.CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
    public static void injectRepository(TournamentListFragment instance, LenguasRepository repository) {
        instance.repository = repository;
    }
    public static void injectGson(TournamentListFragment instance, Gson gson) {
        instance.gson = gson;
    }
}
