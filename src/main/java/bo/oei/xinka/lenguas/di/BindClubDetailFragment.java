/*
 * Declares the Dagger Android injector subcomponent for ClubDetailFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubDetailFragment;

public abstract class BindClubDetailFragment {

    public interface ClubDetailFragmentSubcomponent extends dagger.android.AndroidInjector<ClubDetailFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ClubDetailFragment> {
        }
    }
}
