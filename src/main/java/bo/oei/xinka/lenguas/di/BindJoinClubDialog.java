package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.JoinClubDialog;

public abstract class BindJoinClubDialog {

    public interface JoinClubDialogSubcomponent extends dagger.android.b<JoinClubDialog> {

        abstract class Builder extends dagger.android.b.a<JoinClubDialog> {
        }
    }
}
