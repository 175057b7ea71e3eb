/*
 * Pairs TournamentDetailsFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentDetailsFragment;

public abstract class BindTournamentDetailsFragment {

    public interface TournamentDetailsFragmentSubcomponent extends dagger.android.AndroidInjector<TournamentDetailsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentDetailsFragment> {
        }
    }
}
