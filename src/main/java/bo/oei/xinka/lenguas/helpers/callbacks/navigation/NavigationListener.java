/*
 * Callback interface from the navigation screens and dialogs to their host activity. Only
 * navigateTo(String) must be implemented. Every other method has an empty default, so a host that
 * does not override one simply ignores that event.
 */
package bo.oei.xinka.lenguas.helpers.callbacks.navigation;

import android.support.v4.app.Fragment;

/**
 * Implemented by the activity that hosts the navigation screens (NavigationActivity): its
 * fragments and dialogs open screens through it, by tag or by fragment, and report dialog
 * outcomes to it.
 */
public interface NavigationListener {

    /** Opens the screen or dialog known by this tag. */
    void navigateTo(String fragmentName);

    /** Shows fragment under tag on top of the current screen. */
    default void navigateTo(Fragment fragment, String tag) {
    }

    /** The error dialog's action button, with the code the dialog was given. */
    default void onErrorAction(int code) {
    }

    /** The error dialog's accept button, or its cancel. */
    default void onConnectionErrorClosed() {
    }

    /**
     * Empty by default, so nothing restarts unless the host overrides this.
     */
    default void restartActivity() {
    }

    default void closeActivity() {
    }

    /** The no-connection dialog's retry button; the host closes the dialog. */
    default void onRetryConnection() {
    }
}
