/*
 * Static helpers the screens call with their FragmentManager. addFragment either places a screen
 * in fragment_container or shows it as a dialog, and the showMessage and showDialog variants open
 * ErrorDialog. canProceed guards all of these against an activity that is finishing or has saved
 * its state, and showHints chains tooltips through their close callbacks. The nested interfaces
 * are the callbacks that fragments expect their host activity to implement. The class keeps no
 * state; each call works only on the objects it is given.
 */
package bo.oei.xinka.lenguas.helpers.tooltip;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import bo.oei.xinka.lenguas.auth.LoginContainerFragment;

/**
 * Static UI helpers shared by the screens (dialogs, fragment transactions, navigation gates,
 * tooltips and hint sequences) and the host interfaces the fragments cast their context to.
 */
public final class TooltipHelper {

    private TooltipHelper() {
    }

    /**
     * Host of the action bar (HomeActivity, NavigationActivity): the screens set its title and
     * show short messages through it.
     */
    public interface ToolbarHost {
        /**
         * How the message is shown is up to the host; the screens only pass the text.
         */
        void showMessage(String message);

        /** A host without a title to set ignores it. */
        default void setToolbarTitle(String title) {
        }
    }

    /** Host told when the club form closes; true when a club was created. */
    public interface ClubCreatedListener {
        void onClubCreatedResult(boolean wasCreated);
    }

    /** Host that starts a card activity for a result, which it routes back by request code. */
    public interface LessonResultLauncher {
        void startIntentForResult(android.content.Intent intent, int code);
    }

    /** Host told that the user's clubs changed (a club was left). */
    public interface ClubsChangedListener {
        void onClubsChanged(boolean changed);
    }

    /**
     * Opens a screen under tag: a dialog is shown, any other fragment replaces the content of
     * fragment_container and goes on the back stack, so back returns to the screen before.
     */
    public static void addFragment(FragmentManager fragmentManager, android.support.v4.app.Fragment fragment, String tag) {
        // A dialog goes through its own show, so it opens as a dialog window and adds no entry to
        // the back stack.
        if (fragment instanceof android.support.v4.app.DialogFragment) {
            ((android.support.v4.app.DialogFragment) fragment).show(fragmentManager, tag);
            return;
        }
        // replace removes whatever fragment is in fragment_container. The back stack entry, named
        // by tag, lets back undo that replacement. commit is not immediate and throws once the
        // state is saved, so callers check canProceed first.
        fragmentManager.beginTransaction()
                .replace(bo.oei.xinka.lenguas.R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Shows message in an error dialog with a single accept button. */
    public static void showMessage(String message, FragmentManager fragmentManager) {
        // Delegates to showDialog with an empty title, using message as the description.
        showDialog(fragmentManager, "", message);
    }

    /** An error dialog whose action button reports code to the host's onErrorAction. */
    public static void showMessage(FragmentManager fragmentManager, String title, String desc, String action, int code) {
        // Shown under the tag ErrorDialog, the same tag showDialog uses, so findFragmentByTag
        // returns whichever was shown last.
        bo.oei.xinka.lenguas.dialogs.ErrorDialog.newInstance(title, desc, action, code).show(fragmentManager, "ErrorDialog");
    }

    /** An error dialog with a title, a text and a single accept button. */
    public static void showDialog(FragmentManager fragmentManager, String title, String desc) {
        bo.oei.xinka.lenguas.dialogs.ErrorDialog.newInstance(title, desc).show(fragmentManager, "ErrorDialog");
    }

    /**
     * Host of the login dialog's pages (HomeActivity, NavigationActivity): the pages ask it to
     * switch page, and tell it when the user is logged in.
     */
    public interface AuthFlowListener {
        /** Switches the open LoginContainerFragment to its "login" or "register" page. */
        void openLoginFlow(String screen);

        /** A new account is logged in by the registration itself, so sign-up reports this too. */
        void onLoginSuccess();
    }

    /**
     * True while the activity can still open a screen: it is not finishing and its state is not
     * saved yet (after that, showing a dialog or committing a transaction throws).
     */
    public static boolean canProceed(Activity activity, FragmentManager fragmentManager) {
        // Both checks must be false. For example, a callback that arrives after
        // onSaveInstanceState gets false here and should drop its transaction.
        return !activity.isFinishing() && !fragmentManager.isStateSaved();
    }

    /** Shows the given page ("login" or "register") in the open LoginContainerFragment. */
    public static void showAuthPage(String screen, FragmentManager fragmentManager) {
        // findFragmentByTag returns null when no login dialog is open; instanceof is then false
        // and the call does nothing.
        android.support.v4.app.Fragment dialog = fragmentManager.findFragmentByTag("LoginContainerFragment");
        if (dialog instanceof LoginContainerFragment) {
            ((LoginContainerFragment) dialog).showScreen(screen);
        }
    }

    /**
     * Shows text beside anchor for duration ms (a Tooltip); with closeOnTouch a touch closes it
     * sooner.
     */
    public static void showTooltip(android.content.Context context, android.view.View anchor, String text,
                                   it.sephiroth.android.library.tooltip.Tooltip.Gravity gravity, long duration, boolean closeOnTouch) {
        // The last argument is null, so nothing runs when this tooltip closes, unlike in the hint
        // chain.
        it.sephiroth.android.library.tooltip.Tooltip.show(context, anchor, text, gravity, duration, closeOnTouch, null);
    }

    /**
     * One step of a card's hint sequence: a view, and the title and description told about it.
     */
    public static final class HintTarget {
        /**
         * The view the step's tooltip is anchored to; the text is shown below it.
         */
        final android.view.View view;
        /**
         * The title and description already joined into one string by hintTarget.
         */
        final String text;

        HintTarget(android.view.View view, String text) {
            this.view = view;
            this.text = text;
        }
    }

    /**
     * A step about a round area of the given radius around the view's centre. The plain hints
     * light no area: they show their text below the view.
     */
    public static HintTarget createHintTarget(android.app.Activity activity, android.view.View view, int titleRes, int descriptionRes, int radius) {
        return hintTarget(activity, view, titleRes, descriptionRes);
    }

    /**
     * A step about a width by height area around the view's centre (see createHintTarget).
     */
    public static HintTarget createSizedHintTarget(android.app.Activity activity, android.view.View view, int titleRes, int descriptionRes, int width, int height) {
        return hintTarget(activity, view, titleRes, descriptionRes);
    }

    private static HintTarget hintTarget(android.app.Activity activity, android.view.View view, int titleRes, int descriptionRes) {
        // Both strings are read from the activity's resources and joined with a newline. For
        // example, "Listen" and "Tap to hear the word" give a two-line tooltip.
        return new HintTarget(view, activity.getString(titleRes) + "\n" + activity.getString(descriptionRes));
    }

    /**
     * Shows the steps one after the other: each closes on a touch and opens the next.
     */
    public static void showHints(android.app.Activity activity, HintTarget... targets) {
        // Starts at the first step; with no targets, nothing is shown.
        showHint(activity, targets, 0);
    }

    private static void showHint(android.app.Activity activity, HintTarget[] targets, int index) {
        // Stops past the last step, or once the activity is finishing, so a tooltip closing after
        // the screen ends opens nothing. With three targets, indexes 0, 1 and 2 are shown and
        // index 3 ends the chain.
        if (index < targets.length && !activity.isFinishing()) {
            // The next step is opened by this tooltip's close callback rather than by a loop, so
            // only one hint is on screen at a time.
            it.sephiroth.android.library.tooltip.Tooltip.show(activity, targets[index].view, targets[index].text,
                    it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM, 0, true,
                    () -> showHint(activity, targets, index + 1));
        }
    }
}
