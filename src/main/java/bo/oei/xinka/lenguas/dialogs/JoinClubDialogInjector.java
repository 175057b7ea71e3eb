/*
 * Static setters that place the repository, the disposables and Gson into JoinClubDialog's
 * package-private fields, one per method, so each dependency can be supplied from outside the
 * class.
 */
package bo.oei.xinka.lenguas.dialogs;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

public final class JoinClubDialogInjector {
  public static void injectRepository(JoinClubDialog instance, LenguasRepository repository) {
    instance.repository = repository;
  }

  public static void injectDisposables(JoinClubDialog instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  public static void injectGson(JoinClubDialog instance, Gson gson) {
    instance.gson = gson;
  }
}
