package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRoundFragment;

public abstract class BindTournamentRoundFragment {

    public interface TournamentRoundFragmentSubcomponent extends dagger.android.b<TournamentRoundFragment> {

        abstract class Builder extends dagger.android.b.a<TournamentRoundFragment> {
        }
    }
}
