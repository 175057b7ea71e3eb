/*
 * Pairs InvitationCodeDialog with an AndroidInjector subinterface and an abstract builder for it;
 * the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.dialogs.InvitationCodeDialog;

public abstract class BindInvitationCodeDialog {

    public interface InvitationCodeDialogSubcomponent extends dagger.android.AndroidInjector<InvitationCodeDialog> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<InvitationCodeDialog> {
        }
    }
}
