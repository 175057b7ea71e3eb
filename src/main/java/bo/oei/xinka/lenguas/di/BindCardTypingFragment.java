/*
 * Declares the Dagger Android injector subcomponent for CardTypingFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CardTypingFragment;

public abstract class BindCardTypingFragment {

    public interface CardTypingFragmentSubcomponent extends dagger.android.AndroidInjector<CardTypingFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardTypingFragment> {
        }
    }
}
