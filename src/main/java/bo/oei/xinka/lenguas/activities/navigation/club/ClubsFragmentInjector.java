/*
 * Assigns the three package-private fields of ClubsFragment from outside the class, one static
 * setter per field. Each setter overwrites its field with no check, so passing null leaves that
 * field null.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

public final class ClubsFragmentInjector {
  public static void setSubscriptions(ClubsFragment instance, CompositeDisposable subscriptions) {
    instance.subscriptions = subscriptions;
  }

  public static void setGson(ClubsFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void setRepository(ClubsFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }
}
