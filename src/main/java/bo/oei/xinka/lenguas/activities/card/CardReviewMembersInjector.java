package bo.oei.xinka.lenguas.activities.card;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class CardReviewMembersInjector {
    /**
     * Sets the package-private field directly. Until this runs, getFragmentInjector returns null.
     */
    public static void injectMembers(CardReviewActivity cardReviewActivity, DispatchingAndroidInjector<Fragment> fragmentInjector){
        cardReviewActivity.fragmentInjector = fragmentInjector;
    }
}
