/*
 * Static setters through which the injection step fills OrganizationRankingFragment's
 * package-private repository and disposables fields, each call assigning the given instance to one
 * field.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class OrganizationRankingFragmentInjector {
  public static void injectRepository(OrganizationRankingFragment instance,
      LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void injectDisposables(OrganizationRankingFragment instance,
      CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
