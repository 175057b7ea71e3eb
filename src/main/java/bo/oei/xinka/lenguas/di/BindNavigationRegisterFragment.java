package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.auth.RegisterFragment;

public abstract class BindNavigationRegisterFragment {

    public interface RegisterFragmentSubcomponent extends dagger.android.b<RegisterFragment> {

        abstract class Builder extends dagger.android.b.a<RegisterFragment> {
        }
    }
}
