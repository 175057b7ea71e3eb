/*
 * Pairs LanguagesFragment with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.languages.LanguagesFragment;

public abstract class BindHomeLanguagesFragment {

    public interface LanguagesFragmentSubcomponent extends dagger.android.AndroidInjector<LanguagesFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LanguagesFragment> {
        }
    }
}
