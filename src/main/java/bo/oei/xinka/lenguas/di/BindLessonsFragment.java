package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LessonsFragment;

public abstract class BindLessonsFragment {

    public interface LessonsFragmentSubcomponent extends dagger.android.b<LessonsFragment> {

        abstract class Builder extends dagger.android.b.a<LessonsFragment> {
        }
    }
}
