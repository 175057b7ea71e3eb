/*
 * Pairs TournamentRoundFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRoundFragment;

public abstract class BindTournamentRoundFragment {

    public interface TournamentRoundFragmentSubcomponent extends dagger.android.AndroidInjector<TournamentRoundFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentRoundFragment> {
        }
    }
}
