package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeFragment;

public abstract class BindCardTournamentPrizeFragment {

    public interface CardTournamentPrizeFragmentSubcomponent extends dagger.android.b<CardTournamentPrizeFragment> {

        abstract class Builder extends dagger.android.b.a<CardTournamentPrizeFragment> {
        }
    }
}
