package bo.oei.xinka.lenguas.helpers.tooltip.listener;

/**
 * The card host under the name CardTintecFragment and CardTournamentPrizeFragment import; the
 * card activity implements this one, so it is also the callback package's CardCallback.
 */
public interface CardCallback extends bo.oei.xinka.lenguas.helpers.tooltip.callback.CardCallback {
}
