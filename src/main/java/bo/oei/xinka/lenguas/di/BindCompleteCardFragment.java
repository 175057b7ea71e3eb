/*
 * Declares the Dagger Android injector subcomponent for CompleteCardFragment, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragment;

public abstract class BindCompleteCardFragment {

    public interface CompleteCardFragmentSubcomponent extends dagger.android.AndroidInjector<CompleteCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CompleteCardFragment> {
        }
    }
}
