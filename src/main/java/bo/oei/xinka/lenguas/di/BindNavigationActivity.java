/*
 * Pairs NavigationActivity with an AndroidInjector subinterface and an abstract builder for it;
 * the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

public abstract class BindNavigationActivity {

    public interface NavigationActivitySubcomponent extends dagger.android.AndroidInjector<NavigationActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<NavigationActivity> {
        }
    }
}
