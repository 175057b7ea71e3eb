package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.ClubsFragment;

public abstract class BindClubsFragment {

    public interface ClubsFragmentSubcomponent extends dagger.android.b<ClubsFragment> {

        abstract class Builder extends dagger.android.b.a<ClubsFragment> {
        }
    }
}
