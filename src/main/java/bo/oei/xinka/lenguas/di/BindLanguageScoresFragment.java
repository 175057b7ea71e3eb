/*
 * Pairs LanguageScoresFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LanguageScoresFragment;

public abstract class BindLanguageScoresFragment {

    public interface LanguageScoresFragmentSubcomponent extends dagger.android.AndroidInjector<LanguageScoresFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LanguageScoresFragment> {
        }
    }
}
