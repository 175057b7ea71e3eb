/*
 * Writes the repository and the disposables container into LanguageScoresFragment's
 * package-private fields; both must be set before onViewCreated, which starts the ranking request
 * through them.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

/** Assigns the dependencies of {@link LanguageScoresFragment}. */
public final class LanguageScoresFragmentInjector {
    public static void injectRepository(LanguageScoresFragment instance, LenguasRepository repository) {
        instance.repository = repository;
    }

    public static void injectDisposables(LanguageScoresFragment instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
}
