/*
 * Static setters give TournamentRoundFragment its disposables, repository and Gson by direct
 * assignment. All three must be set before onCreateView, which parses with gson, and before
 * onViewCreated, which loads through the repository and adds to disposables.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/**
 * Uses the same pattern for TournamentRoundFragment, whose disposables, repository and gson
 * fields must stay visible within this package.
 */
public final class TournamentRoundFragmentInjector {

    public static void injectDisposables(TournamentRoundFragment target, io.reactivex.disposables.CompositeDisposable disposables) {
        target.disposables = disposables;
    }

    public static void injectRepository(TournamentRoundFragment target,
            LenguasRepository repository) {
        target.repository = repository;
    }

    public static void injectGson(TournamentRoundFragment target, Gson gson) {
        target.gson = gson;
    }
}
