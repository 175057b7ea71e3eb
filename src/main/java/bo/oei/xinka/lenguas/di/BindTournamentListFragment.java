/*
 * Pairs TournamentListFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.TournamentListFragment;

public abstract class BindTournamentListFragment {

    public interface TournamentListFragmentSubcomponent extends dagger.android.AndroidInjector<TournamentListFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<TournamentListFragment> {
        }
    }
}
