/*
 * Pairs LessonEndEnrollFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndEnrollFragment;

public abstract class BindLessonEndEnrollFragment {

    public interface LessonEndEnrollFragmentSubcomponent extends dagger.android.AndroidInjector<LessonEndEnrollFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<LessonEndEnrollFragment> {
        }
    }
}
