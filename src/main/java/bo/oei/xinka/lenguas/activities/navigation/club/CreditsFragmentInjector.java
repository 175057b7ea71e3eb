/*
 * Assigns CreditsFragment's two package-private fields, repository and subscriptions, from outside
 * the class through static setters that do no checks.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class CreditsFragmentInjector {
  public static void setRepository(CreditsFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void setSubscriptions(CreditsFragment instance, CompositeDisposable subscriptions) {
    instance.subscriptions = subscriptions;
  }
}
