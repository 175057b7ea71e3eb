package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LessonItemFragment;

public abstract class BindLessonItemFragment {

    public interface LessonItemFragmentSubcomponent extends dagger.android.b<LessonItemFragment> {

        abstract class Builder extends dagger.android.b.a<LessonItemFragment> {
        }
    }
}
