/*
 * Pairs ReviewLessonEndFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class itself has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.ReviewLessonEndFragment;

public abstract class BindReviewLessonEndFragment {

    public interface ReviewLessonEndFragmentSubcomponent extends dagger.android.AndroidInjector<ReviewLessonEndFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ReviewLessonEndFragment> {
        }
    }
}
