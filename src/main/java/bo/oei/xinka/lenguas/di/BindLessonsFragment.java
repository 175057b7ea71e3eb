/*
 * Pairs LessonsFragment with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LessonsFragment;

public abstract class BindLessonsFragment {

    public interface LessonsFragmentSubcomponent extends dagger.android.AndroidInjector<LessonsFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LessonsFragment> {
        }
    }
}
