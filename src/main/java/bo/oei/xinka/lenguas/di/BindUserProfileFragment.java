/*
 * Pairs UserProfileFragment with an AndroidInjector subinterface and a nested abstract builder for
 * it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.UserProfileFragment;

public abstract class BindUserProfileFragment {

    public interface UserProfileFragmentSubcomponent extends dagger.android.AndroidInjector<UserProfileFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<UserProfileFragment> {
        }
    }
}
