/*
 * Declares the Dagger Android injector subcomponent for CreditsFragment, created through its
 * Builder on each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.CreditsFragment;

public abstract class BindCreditsFragment {

    public interface CreditsFragmentSubcomponent extends dagger.android.AndroidInjector<CreditsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CreditsFragment> {
        }
    }
}
