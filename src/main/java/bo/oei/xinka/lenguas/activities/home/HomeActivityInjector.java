/*
 * Static setters that assign HomeActivity's two injected fields, one method per field, from code
 * in the same package.
 */
package bo.oei.xinka.lenguas.activities.home;

import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.DispatchingAndroidInjector;

public final class HomeActivityInjector {

  public static void injectFragmentInjector(HomeActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectRepository(HomeActivity instance, LenguasRepository repository) {
    instance.repository = repository;
  }
}
