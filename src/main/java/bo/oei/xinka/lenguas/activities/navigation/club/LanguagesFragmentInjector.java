/*
 * Assigns LanguagesFragment's three package-private fields, prefs, subscriptions and repository,
 * from outside the class. Each static setter overwrites its field with no check.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.SharedPreferences;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class LanguagesFragmentInjector {
  public static void setPrefs(LanguagesFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void setSubscriptions(LanguagesFragment instance, CompositeDisposable subscriptions) {
    instance.subscriptions = subscriptions;
  }

  public static void setRepository(LanguagesFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }
}
