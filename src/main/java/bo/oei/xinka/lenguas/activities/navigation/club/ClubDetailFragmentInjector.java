/*
 * Writes ClubDetailFragment's package-private injected fields, namely the disposable container,
 * repository and Gson, through static setters, one per field. Sharing the fragment's package is
 * what lets these setters assign the fields directly.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import com.google.gson.Gson;

public final class ClubDetailFragmentInjector {
    public static void setDisposables(bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragment instance,
            io.reactivex.disposables.CompositeDisposable disposables) {
        instance.disposables = disposables;
    }

    public static void setRepository(bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragment instance,
            bo.oei.xinka.lenguas.remote.LenguasRepository repository) {
        instance.repository = repository;
    }

    public static void setGson(bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragment instance,
            Gson gson) {
        instance.gson = gson;
    }
}
