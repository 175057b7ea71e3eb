/*
 * Pairs PracticeLessonEndFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.PracticeLessonEndFragment;

public abstract class BindPracticeLessonEndFragment {

    public interface PracticeLessonEndFragmentSubcomponent extends dagger.android.AndroidInjector<PracticeLessonEndFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<PracticeLessonEndFragment> {
        }
    }
}
