/*
 * Pairs KeyboardCardFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.KeyboardCardFragment;

public abstract class BindKeyboardCardFragment {

    public interface KeyboardCardFragmentSubcomponent extends dagger.android.AndroidInjector<KeyboardCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<KeyboardCardFragment> {
        }
    }
}
