package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRankingFragment2;

public abstract class BindTournamentRankingFragment2 {

    public interface TournamentRankingFragment2Subcomponent extends dagger.android.AndroidInjector<TournamentRankingFragment2> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentRankingFragment2> {
        }
    }
}
