/*
 * Declares the Dagger Android injector subcomponent for ClubMemberStatsFragment, whose Builder the
 * component uses to create one per injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubMemberStatsFragment;

public abstract class BindClubMemberStatsFragment {

    public interface ClubMemberStatsFragmentSubcomponent extends dagger.android.AndroidInjector<ClubMemberStatsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ClubMemberStatsFragment> {
        }
    }
}
