package bo.oei.xinka.lenguas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;
import bo.oei.xinka.lenguas.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the job tests share: the backend stand-in on 127.0.0.1 (the app's `lenguas.server` setting points at
 * it), waiting for the app's background calls, and signing in through the home screen's login dialog.
 */
public final class AppSession {

    private AppSession() {
    }

    /** Starts the backend stand-in and points the app at it; call before the app's graph builds its clients. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("lenguas.server", server.url());
        return server;
    }

    public static void stopBackend(BackendServer server) {
        System.clearProperty("lenguas.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in as a user would (home screen, Log in, e-mail and password) and returns the NavigationActivity
     * that the home screen starts.
     */
    public static NavigationActivity signIn(String email, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (home.getSupportFragmentManager().findFragmentByTag("HomeFragment") == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        home.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = home;
        waitUntil(() -> dialogView(host, R.id.login_submit_button) != null);
        ((EditText) dialogView(host, R.id.login_email_edit_text)).setText(email);
        ((EditText) dialogView(host, R.id.login_password_edit_text)).setText(password);
        dialogView(host, R.id.login_submit_button).performClick();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
    }

    private static View dialogView(FragmentActivity host, int id) {
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }
}
