/*
 * Assigns LanguageItemFragment's repository and gson from outside the fragment; each setter writes
 * one field and does nothing else.
 */
package bo.oei.xinka.lenguas.languages;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/**
 * Static setters for repository and gson. Both fields are non-private so these setters can assign
 * them.
 */
public final class LanguageItemFragmentInjector {

  /**
   * There is no null check: whatever is passed becomes the field's value.
   */
  public static void injectRepository(LanguageItemFragment object, LenguasRepository repository) {
    object.repository = repository;
  }

  public static void injectGson(LanguageItemFragment object, Gson gson) {
    object.gson = gson;
  }
}
