/*
 * Pairs LetterBuildFragment with an AndroidInjector subinterface and a nested abstract builder for
 * it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.LetterBuildFragment;

public abstract class BindLetterBuildFragment {

    public interface LetterBuildFragmentSubcomponent extends dagger.android.AndroidInjector<LetterBuildFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LetterBuildFragment> {
        }
    }
}
