/*
 * Pairs SelectionCardFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.SelectionCardFragment;

public abstract class BindSelectionCardFragment {

    public interface SelectionCardFragmentSubcomponent extends dagger.android.AndroidInjector<SelectionCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<SelectionCardFragment> {
        }
    }
}
