/*
 * Declares the Dagger Android injector subcomponent for CardTintecFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragment;

public abstract class BindCardTintecFragment {

    public interface CardTintecFragmentSubcomponent extends dagger.android.AndroidInjector<CardTintecFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardTintecFragment> {
        }
    }
}
