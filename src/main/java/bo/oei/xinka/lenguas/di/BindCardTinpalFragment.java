/*
 * Declares the Dagger Android injector subcomponent for CardTinpalFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTinpalFragment;

public abstract class BindCardTinpalFragment {

    public interface CardTinpalFragmentSubcomponent extends dagger.android.AndroidInjector<CardTinpalFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardTinpalFragment> {
        }
    }
}
