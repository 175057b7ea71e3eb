package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.member.MemberLessonFragment;

public abstract class BindMemberLessonFragment {

    public interface MemberLessonFragmentSubcomponent extends dagger.android.b<MemberLessonFragment> {

        abstract class Builder extends dagger.android.b.a<MemberLessonFragment> {
        }
    }
}
