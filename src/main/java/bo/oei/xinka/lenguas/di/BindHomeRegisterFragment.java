/*
 * Pairs RegisterFragment with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class is empty.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.auth.RegisterFragment;

public abstract class BindHomeRegisterFragment {

    public interface RegisterFragmentSubcomponent extends dagger.android.AndroidInjector<RegisterFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<RegisterFragment> {
        }
    }
}
