package bo.oei.xinka.lenguas.dialogs;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

public final class JoinClubDialogInjector {
  public static void injectService(JoinClubDialog instance, LenguasRepository service) {
    instance.service = service;
  }

  public static void injectDisposables(JoinClubDialog instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  public static void injectGson(JoinClubDialog instance, Gson gson) {
    instance.gson = gson;
  }
}
