/*
 * Declares the Dagger Android injector subcomponent for HomeFragment, created through its nested
 * Builder.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragment;

public abstract class BindHomeFragment {

    public interface HomeFragmentSubcomponent extends dagger.android.AndroidInjector<HomeFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<HomeFragment> {
        }
    }
}
