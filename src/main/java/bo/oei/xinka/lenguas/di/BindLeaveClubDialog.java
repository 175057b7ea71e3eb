/*
 * Pairs LeaveClubDialog with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class is empty.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.LeaveClubDialog;

public abstract class BindLeaveClubDialog {

    public interface LeaveClubDialogSubcomponent extends dagger.android.AndroidInjector<LeaveClubDialog> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LeaveClubDialog> {
        }
    }
}
