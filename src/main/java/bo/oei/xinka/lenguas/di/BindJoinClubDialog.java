/*
 * Pairs JoinClubDialog with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class is empty.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.JoinClubDialog;

public abstract class BindJoinClubDialog {

    public interface JoinClubDialogSubcomponent extends dagger.android.AndroidInjector<JoinClubDialog> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<JoinClubDialog> {
        }
    }
}
