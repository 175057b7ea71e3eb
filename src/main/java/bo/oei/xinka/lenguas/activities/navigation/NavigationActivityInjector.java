/*
 * Static setters through which the injection step fills NavigationActivity's package-private
 * fragmentInjector and repository fields, each call assigning the given instance to one field.
 */
package bo.oei.xinka.lenguas.activities.navigation;

import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.DispatchingAndroidInjector;

public final class NavigationActivityInjector {
  public static void injectFragmentInjector(NavigationActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectRepository(NavigationActivity instance,
      LenguasRepository repository) {
    instance.repository = repository;
  }
}
