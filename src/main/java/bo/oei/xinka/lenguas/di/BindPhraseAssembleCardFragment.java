/*
 * Pairs PhraseAssembleCardFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;

public abstract class BindPhraseAssembleCardFragment {

    public interface PhraseAssembleCardFragmentSubcomponent extends dagger.android.AndroidInjector<PhraseAssembleCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<PhraseAssembleCardFragment> {
        }
    }
}
