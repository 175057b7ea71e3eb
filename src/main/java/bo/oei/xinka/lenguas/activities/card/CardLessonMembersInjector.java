/*
 * Sets the package-private fragmentInjector of a CardLessonActivity; only code in this package can
 * assign that field.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class CardLessonMembersInjector {
    public static void injectMembers(CardLessonActivity cardLessonActivity, DispatchingAndroidInjector<Fragment> fragmentInjector){
        cardLessonActivity.fragmentInjector = fragmentInjector;
    }
}
