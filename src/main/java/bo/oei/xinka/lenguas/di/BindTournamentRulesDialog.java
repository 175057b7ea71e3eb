/*
 * Pairs TournamentRulesDialog with an AndroidInjector subinterface and an abstract builder for it;
 * the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.TournamentRulesDialog;

public abstract class BindTournamentRulesDialog {

    public interface TournamentRulesDialogSubcomponent extends dagger.android.AndroidInjector<TournamentRulesDialog> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentRulesDialog> {
        }
    }
}
