/*
 * Writes the dispatching activity injector straight into LenguasApplication's package-private
 * field, which only code in the same package can do.
 */
package bo.oei.xinka.lenguas;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

public final class LenguasApplicationInjector {

  public static void injectActivityInjector(LenguasApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }
}
