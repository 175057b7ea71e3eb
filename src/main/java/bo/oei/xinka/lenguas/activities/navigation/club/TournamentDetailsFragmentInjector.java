/*
 * Static setters that write TournamentDetailsFragment's package-private gson, repository and
 * subscriptions fields directly. They do no checks, and each call replaces the earlier value.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/** Assigns the dependencies of {@link TournamentDetailsFragment}. */
public final class TournamentDetailsFragmentInjector {
    public static void injectGson(TournamentDetailsFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectRepository(TournamentDetailsFragment instance, LenguasRepository repository) {
        instance.repository = repository;
    }

    /**
     * This same CompositeDisposable is the one the fragment clears on every detach.
     */
    public static void injectSubscriptions(TournamentDetailsFragment instance, CompositeDisposable subscriptions) {
        instance.subscriptions = subscriptions;
    }
}
