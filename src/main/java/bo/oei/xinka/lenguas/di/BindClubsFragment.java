/*
 * Declares the Dagger Android injector subcomponent for ClubsFragment, created through its nested
 * Builder.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubsFragment;

public abstract class BindClubsFragment {

    public interface ClubsFragmentSubcomponent extends dagger.android.AndroidInjector<ClubsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ClubsFragment> {
        }
    }
}
