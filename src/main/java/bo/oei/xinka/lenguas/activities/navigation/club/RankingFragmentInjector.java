package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

/**
 * Assigns TournamentRankingFragment2 fields directly, so those fields must stay non-private and
 * this class must stay in the same package.
 */
public final class RankingFragmentInjector {

    public static void injectDisposables(TournamentRankingFragment2 target,
                                         io.reactivex.disposables.CompositeDisposable disposables) {
        target.disposables = disposables;
    }

    public static void injectImageLoader(TournamentRankingFragment2 target, LenguasRepository imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void injectContext(TournamentRankingFragment2 target, Context context) {
        target.context = context;
    }

    public static void injectSubscription(TournamentRankingFragment2 target, io.reactivex.disposables.CompositeDisposable disposables) {
        injectDisposables(target, disposables);
    }

    public static void injectApi(TournamentRankingFragment2 target, LenguasRepository imageLoader) {
        injectImageLoader(target, imageLoader);
    }
}
