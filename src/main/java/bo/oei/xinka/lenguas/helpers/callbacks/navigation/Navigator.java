/*
 * Namespace for the home flow's listener interface; the private constructor keeps it from being
 * instantiated.
 */
package bo.oei.xinka.lenguas.helpers.callbacks.navigation;

import android.support.v4.app.Fragment;

/**
 * Holder of the home flow's host interface.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * Implemented by HomeActivity: its fragments open the next screen by name.
     */
    public interface NavigationListener {
        /**
         * screen is a name the host resolves; this interface fixes no set of names.
         */
        void openScreen(String screen);

        void onFragmentReplaced(Fragment fragment, String tag);

        void onTabSelected(int position);

        void onSkip();

        void onReset();
    }
}
