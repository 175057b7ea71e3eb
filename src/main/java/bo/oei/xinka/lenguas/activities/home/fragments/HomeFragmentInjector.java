package bo.oei.xinka.lenguas.activities.home.fragments;

import android.content.Context;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

public final class HomeFragmentInjector {

  public static void injectSettings(HomeFragment instance, LenguasRepository settings) {
    instance.settings = settings;
  }

  public static void injectContext(HomeFragment instance, Context context) {
    instance.context = context;
  }
}
