/*
 * Assigns InvitationCodeDialog's package-private injected fields from outside the class, one
 * static method per dependency, so the repository and the disposables can be supplied directly.
 */
package bo.oei.xinka.lenguas.dialogs;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class InvitationCodeDialogInjector {
  public static void injectRepository(InvitationCodeDialog instance, LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void injectDisposables(InvitationCodeDialog instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
