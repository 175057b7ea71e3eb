/*
 * Static setters hand a TournamentRankingListFragment its CompositeDisposable, LenguasRepository
 * and Context by writing the fields directly. The caller decides when to call them, and each call
 * replaces whatever value was there before.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

/**
 * Assigns TournamentRankingListFragment fields directly, so those fields must stay non-private and
 * this class must stay in the same package.
 */
public final class TournamentRankingListFragmentInjector {

    public static void injectDisposables(TournamentRankingListFragment target,
                                         io.reactivex.disposables.CompositeDisposable disposables) {
        target.disposables = disposables;
    }

    public static void injectRepository(TournamentRankingListFragment target, LenguasRepository repository) {
        target.repository = repository;
    }

    /**
     * The Context is stored exactly as the caller passes it, and nothing here checks it for null.
     */
    public static void injectContext(TournamentRankingListFragment target, Context context) {
        target.context = context;
    }
}
