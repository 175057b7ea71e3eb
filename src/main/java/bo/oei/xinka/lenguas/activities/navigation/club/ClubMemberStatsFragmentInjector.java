/*
 * Three static setters assign the disposables container, repository and Gson to a
 * ClubMemberStatsFragment; each overwrites its field, so they must run before the fragment first
 * uses them.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Members injector for ClubMemberStatsFragment that writes its non-private fields directly.
 */
public final class ClubMemberStatsFragmentInjector {
  public static void injectDisposables(ClubMemberStatsFragment instance,
      CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  public static void injectRepository(ClubMemberStatsFragment instance,
      LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void injectGson(ClubMemberStatsFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
