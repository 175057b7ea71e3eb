/*
 * Sets TournamentRulesDialog's package-private Gson field from outside the class.
 */
package bo.oei.xinka.lenguas.dialogs;

import com.google.gson.Gson;

public final class TournamentRulesDialogInjector {
  public static void injectGson(TournamentRulesDialog instance, Gson gson) {
    instance.gson = gson;
  }
}
