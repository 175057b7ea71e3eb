package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.ui.auth.LoginFragment;

public abstract class BindNavigationLoginFragment {

    public interface LoginFragmentSubcomponent extends dagger.android.b<LoginFragment> {

        abstract class Builder extends dagger.android.b.a<LoginFragment> {
        }
    }
}
