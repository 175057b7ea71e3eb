/*
 * Pairs LessonItemFragment with an AndroidInjector subinterface and a nested abstract builder for
 * it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LessonItemFragment;

public abstract class BindLessonItemFragment {

    public interface LessonItemFragmentSubcomponent extends dagger.android.AndroidInjector<LessonItemFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LessonItemFragment> {
        }
    }
}
