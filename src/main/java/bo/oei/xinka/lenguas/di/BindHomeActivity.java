/*
 * Declares the Dagger Android injector subcomponent for HomeActivity, created through its nested
 * Builder.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.home.HomeActivity;

public abstract class BindHomeActivity {

    public interface HomeActivitySubcomponent extends dagger.android.AndroidInjector<HomeActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<HomeActivity> {
        }
    }
}
