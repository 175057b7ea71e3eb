package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubMemberStatsFragment;

public abstract class BindClubMemberStatsFragment {

    public interface ClubMemberStatsFragmentSubcomponent extends dagger.android.b<ClubMemberStatsFragment> {

        abstract class Builder extends dagger.android.b.a<ClubMemberStatsFragment> {
        }
    }
}
