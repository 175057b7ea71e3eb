/*
 * Pairs MultiImageChoiceFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.MultiImageChoiceFragment;

public abstract class BindMultiImageChoiceFragment {

    public interface MultiImageChoiceFragmentSubcomponent extends dagger.android.AndroidInjector<MultiImageChoiceFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<MultiImageChoiceFragment> {
        }
    }
}
