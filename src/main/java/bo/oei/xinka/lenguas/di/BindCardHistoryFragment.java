package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragment;

public abstract class BindCardHistoryFragment {

    public interface CardHistoryFragmentSubcomponent extends dagger.android.AndroidInjector<CardTintecFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardTintecFragment> {
        }
    }
}
