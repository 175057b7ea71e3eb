package bo.oei.xinka.lenguas.dialogs;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class InvitationCodeDialogInjector {
  public static void injectService(InvitationCodeDialog instance, LenguasRepository service) {
    instance.service = service;
  }

  public static void injectDisposables(InvitationCodeDialog instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
