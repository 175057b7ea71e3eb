/*
 * Shared helpers for the Robolectric tests that drive the whole app. The StandIn rule starts a
 * BackendServer for one test and points the lenguas.server system property at it, and send() talks
 * to that server over HTTP. waitUntil() pumps the main looper while the app's background calls
 * finish. signIn() builds HomeActivity, opens the login dialog, hands off to logIn() and returns
 * the NavigationActivity started on success; dialogView() is how both find the dialog's fields.
 * The rule must run before any activity is built, so the app reads the property only after it is
 * set.
 */
package bo.oei.xinka.lenguas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;
import bo.oei.xinka.lenguas.backend.BackendServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: the backend stand-in on 127.0.0.1 (the app's `lenguas.server` setting points at
 * it), waiting for the app's background calls, and signing in through the home screen's login dialog.
 */
public final class AppSession {

    private AppSession() {
    }

    /**
     * The backend stand-in of each test: started before it, with the app pointed at it (before the app's
     * graph builds its clients), and stopped after it.
     */
    public static final class StandIn extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Exception {
            // The property is set from url() after start(), so it carries the address the started
            // server actually gives.
            server = BackendServer.start(0);
            System.setProperty("lenguas.server", server.url());
        }

        @Override
        protected void after() {
            System.clearProperty("lenguas.server");
            server.stop();
        }

        /** Sends one call to the stand-in as another phone would (token and body may be null); returns its answer. */
        public String send(String token, String method, String path, String body) throws IOException {
            // server.url() has to end in a slash, since "api/v1/" and the path are appended to it
            // directly.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api/v1/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The \A delimiter makes the whole body one token. An empty body makes next() throw
            // NoSuchElementException, and an error status makes getInputStream() throw
            // IOException.
            try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
                return answer.useDelimiter("\\A").next();
            }
        }
    }

    /** The app's settings. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the app's calls answer on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time. Each pass idles the main looper and then sleeps
        // 20 ms, so the condition is checked about every 20 ms plus whatever time the looper's
        // tasks take.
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
        // When the first HomeActivity holds no fragment tagged HomeFragment, a second one is built
        // and used without checking again.
        if (home.getSupportFragmentManager().findFragmentByTag("HomeFragment") == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        home.findViewById(R.id.login_button).performClick();
        // Idling runs the click's fragment transaction, so the login dialog can then be found.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = home;
        logIn(host, email, password);
        // The started activity is recorded only after the sign-in call has answered on its
        // background thread, so this polls for it instead of peeking once.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
    }

    /** Fills in and sends the login page of the login dialog that host shows. */
    public static void logIn(FragmentActivity host, String email, String password) {
        waitUntil(() -> dialogView(host, R.id.login_submit_button) != null);
        ((EditText) dialogView(host, R.id.login_email_edit_text)).setText(email);
        ((EditText) dialogView(host, R.id.login_password_edit_text)).setText(password);
        dialogView(host, R.id.login_submit_button).performClick();
    }

    /** The view id of the login dialog that host shows, or null while it shows none. */
    public static View dialogView(FragmentActivity host, int id) {
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        // Returns null both while no fragment is tagged LoginContainerFragment and while that
        // fragment has no Dialog yet, which lets waitUntil poll it.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }
}
