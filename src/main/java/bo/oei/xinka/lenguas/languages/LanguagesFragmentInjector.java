/*
 * Assigns LanguagesFragment's repository, disposables and gson from outside the fragment, one
 * field per setter. The calls can come in any order because each touches a different field.
 */
package bo.oei.xinka.lenguas.languages;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Static setters for the three injected fields. Those fields are non-private so these setters can
 * assign them.
 */
public final class LanguagesFragmentInjector {

  public static void injectRepository(LanguagesFragment object, LenguasRepository repository) {
    object.repository = repository;
  }

  /**
   * The fragment keeps a reference to this same CompositeDisposable, so clearing it anywhere
   * clears the fragment's subscriptions.
   */
  public static void injectDisposables(LanguagesFragment object, CompositeDisposable disposables) {
    object.disposables = disposables;
  }

  public static void injectGson(LanguagesFragment object, Gson gson) {
    object.gson = gson;
  }
}
