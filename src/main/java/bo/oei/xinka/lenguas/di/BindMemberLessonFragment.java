/*
 * Pairs MemberLessonFragment with an AndroidInjector subinterface and a nested abstract builder
 * for it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.member.MemberLessonFragment;

public abstract class BindMemberLessonFragment {

    public interface MemberLessonFragmentSubcomponent extends dagger.android.AndroidInjector<MemberLessonFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<MemberLessonFragment> {
        }
    }
}
