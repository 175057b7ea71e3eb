/*
 * Declares the Dagger Android injector subcomponent for ClubCreateFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubCreateFragment;

public abstract class BindClubCreateFragment {

    public interface ClubCreateFragmentSubcomponent extends dagger.android.AndroidInjector<ClubCreateFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ClubCreateFragment> {
        }
    }
}
