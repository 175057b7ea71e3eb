/*
 * Pairs LoginFragment with another AndroidInjector subinterface and abstract builder, separate
 * from BindHomeLoginFragment's own pair.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.ui.auth.LoginFragment;

public abstract class BindNavigationLoginFragment {

    public interface LoginFragmentSubcomponent extends dagger.android.AndroidInjector<LoginFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LoginFragment> {
        }
    }
}
