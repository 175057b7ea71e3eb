/*
 * Declares the Dagger Android injector subcomponent for LanguagesFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment;

public abstract class BindClubLanguagesFragment {

    public interface ClubLanguagesFragmentSubcomponent extends dagger.android.AndroidInjector<LanguagesFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LanguagesFragment> {
        }
    }
}
