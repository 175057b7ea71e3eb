/*
 * Static setters that assign HomeFragment's package-private repository and context fields, one
 * method per field.
 */
package bo.oei.xinka.lenguas.activities.home.fragments;

import android.content.Context;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

public final class HomeFragmentInjector {

  public static void injectRepository(HomeFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void injectContext(HomeFragment instance, Context context) {
    instance.context = context;
  }
}
