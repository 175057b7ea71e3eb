/*
 * Declares the Dagger Android injector subcomponent for CardTournamentPrizeFragment, whose Builder
 * the component uses to create one for each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeFragment;

public abstract class BindCardTournamentPrizeFragment {

    public interface CardTournamentPrizeFragmentSubcomponent extends dagger.android.AndroidInjector<CardTournamentPrizeFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardTournamentPrizeFragment> {
        }
    }
}
