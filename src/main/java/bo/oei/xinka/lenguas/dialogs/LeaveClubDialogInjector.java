/*
 * Sets LeaveClubDialog's package-private disposables and repository fields from outside the class,
 * through one static method per dependency.
 */
package bo.oei.xinka.lenguas.dialogs;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class LeaveClubDialogInjector {
  public static void injectDisposables(LeaveClubDialog instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  public static void injectRepository(LeaveClubDialog instance, LenguasRepository repository) {
    instance.repository = repository;
  }
}
