/*
 * Pairs LevelsFragment with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LevelsFragment;

public abstract class BindLevelsFragment {

    public interface LevelsFragmentSubcomponent extends dagger.android.AndroidInjector<LevelsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LevelsFragment> {
        }
    }
}
