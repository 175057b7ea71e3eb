package bo.oei.xinka.lenguas.ui.auth;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

public final class LoginFragmentInjector {

  public static void injectAuthManager(LoginFragment instance, LenguasRepository authManager) {
    instance.authManager = authManager;
  }
}
