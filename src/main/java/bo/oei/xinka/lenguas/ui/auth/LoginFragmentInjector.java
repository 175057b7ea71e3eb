/*
 * Writes the given LenguasRepository straight into a LoginFragment's repository field and does
 * nothing else.
 */
package bo.oei.xinka.lenguas.ui.auth;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

public final class LoginFragmentInjector {

  public static void injectRepository(LoginFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }
}
