/*
 * Pairs TournamentRankingListFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members at all.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRankingListFragment;

public abstract class BindTournamentRankingListFragment {

    public interface TournamentRankingListFragmentSubcomponent extends dagger.android.AndroidInjector<TournamentRankingListFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentRankingListFragment> {
        }
    }
}
