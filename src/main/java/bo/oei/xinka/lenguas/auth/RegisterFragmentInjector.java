/*
 * Sets the repository field of a RegisterFragment by plain assignment, replacing any value that
 * was set before.
 */
package bo.oei.xinka.lenguas.auth;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

/**
 * Assigns repository from outside the class. This works because the field is package-visible, not
 * private.
 */
public final class RegisterFragmentInjector {

  public static void injectRepository(RegisterFragment instance, LenguasRepository repository) {
    instance.repository = repository;
  }

}
