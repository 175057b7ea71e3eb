package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.TournamentRulesDialog;

public abstract class BindTournamentRulesDialog {

    public interface TournamentRulesDialogSubcomponent extends dagger.android.b<TournamentRulesDialog> {

        abstract class Builder extends dagger.android.b.a<TournamentRulesDialog> {
        }
    }
}
