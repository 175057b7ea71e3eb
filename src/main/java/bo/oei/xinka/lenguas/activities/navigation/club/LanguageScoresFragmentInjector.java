package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

/** Assigns the dependencies of {@link LanguageScoresFragment}. */
public final class LanguageScoresFragmentInjector {
    public static void injectLanguageScoresService(LanguageScoresFragment instance, LenguasRepository service) {
        instance.service = service;
    }

    public static void injectLanguageScoresDisposable(LanguageScoresFragment instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
}
