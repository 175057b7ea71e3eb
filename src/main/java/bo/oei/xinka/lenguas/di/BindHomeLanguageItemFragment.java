/*
 * Pairs LanguageItemFragment with an AndroidInjector subinterface and an abstract builder for it;
 * the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.languages.LanguageItemFragment;

public abstract class BindHomeLanguageItemFragment {

    public interface LanguageItemFragmentSubcomponent extends dagger.android.AndroidInjector<LanguageItemFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LanguageItemFragment> {
        }
    }
}
