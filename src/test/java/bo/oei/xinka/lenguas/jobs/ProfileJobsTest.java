/*
 * Checks the profile tab, signing off and the credits screen through Robolectric, with requests
 * answered by the server the StandIn rule runs. openTab clicks a tab and waits for its fragment by
 * tag. profileView builds on it and waits until a given view in the profile is shown, because the
 * profile fills in asynchronously. rows counts a table in the app's database so the tests can see
 * what loading tabs stored and what clearing the cache removed.
 */
package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile tab (name, e-mail, alias, each course's pet and points), signing off,
 * and the credits screen with its links and the cache clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * A new rule per test; one test stops standIn.server to make the app's requests fail.
     */
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    private static Fragment openTab(NavigationActivity navigation, int tab, String tag) {
        navigation.findViewById(tab).performClick();
        // The fragment is added by a transaction that runs later, so the tag is polled instead of
        // read right after the click.
        waitUntil(() -> navigation.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return navigation.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View profileView(NavigationActivity navigation, int id) {
        Fragment profile = openTab(navigation, R.id.action_profile, "UserProfileFragment");
        // isShown is true only when the view and all its ancestors are visible, so this waits
        // until that part of the profile is actually on screen.
        waitUntil(() -> profile.getView().findViewById(id).isShown());
        return profile.getView().findViewById(id);
    }

    /** The shown score rows as "language: pet and points". */
    private static List<String> scoreRows(RecyclerView scores) {
        // Only attached children are read, so the tests wait for the expected row count before
        // calling this.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < scores.getChildCount(); i++) {
            View row = scores.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.score_language_text)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.score_language_points)).getText());
        }
        return rows;
    }

    private static long rows(String table) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("lenguas.db");
        // Opened read-only and as a separate connection, so counting never changes the app's data.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // queryNumEntries counts the table's rows; a table the app has not created yet throws
            // and is counted as 0.
            return DatabaseUtils.queryNumEntries(database, table);
        } catch (SQLiteException notYetCreated) {
            // The app creates its tables on its first query, which may still be running.
            return 0;
        } finally {
            database.close();
        }
    }

    @Test
    public void profileShowsNameEmailAliasAndEachCourseWithItsPetAndPoints() {
        NavigationActivity navigation = AppSession.signIn("ana@example.org", "lenguas");

        RecyclerView scores = (RecyclerView) profileView(navigation, R.id.user_scores_recycler);
        // Both course rows must be bound before they are read; the test expects them in the order
        // Quechua, then Aymara.
        waitUntil(() -> scores.getChildCount() == 2);
        View profile = navigation.findViewById(R.id.fragment_container);

        assertEquals("Perfil", navigation.getSupportActionBar().getTitle());
        assertEquals("Hola Ana Mamani", ((TextView) profile.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("ana@example.org / ana", ((TextView) profile.findViewById(R.id.user_email_text_view)).getText().toString());
        assertEquals("[Quechua: Cría · 120 puntos, Aymara: Huevo · 40 puntos]", scoreRows(scores).toString());
    }

    @Test
    public void profileWithoutStoredValuesFetchesThemFromTheServer() {
        NavigationActivity navigation = AppSession.signIn("bruno@example.org", "lenguas");
        // Removing the stored alias makes the profile fetch it; the e-mail line then shows the
        // alias from the server.
        PreferenceManager.getDefaultSharedPreferences(navigation).edit().remove("user_username").commit();

        TextView email = (TextView) profileView(navigation, R.id.user_email_text_view);

        assertEquals("bruno@example.org / bruno", email.getText().toString());
    }

    @Test
    public void profileWithoutStoredValuesOffersAReloadWhenTheServerCannotBeReached() {
        NavigationActivity navigation = AppSession.signIn("bruno@example.org", "lenguas");
        PreferenceManager.getDefaultSharedPreferences(navigation).edit().remove("user_username").commit();
        // With the server stopped the fetch fails, and the profile shows its reload frame instead
        // of the values.
        standIn.server.stop();

        assertTrue(profileView(navigation, R.id.reload_frame).isShown());
    }

    @Test
    public void signOffReturnsHomeSignedOutSoStartOpensTheGuestCoursePicker() {
        NavigationActivity navigation = AppSession.signIn("ana@example.org", "lenguas");

        profileView(navigation, R.id.user_sign_off_button).performClick();

        // Signing off starts the home screen with FLAG_ACTIVITY_CLEAR_TOP set, so the screens
        // above it are cleared.
        Intent next = shadowOf(navigation).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, Start opens the course picker dialog instead of starting another screen.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog") != null);
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        // the picker's courses have come: no request of this test is left to answer in the next one
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog");
        ViewPager courses = picker.getDialog().findViewById(R.id.language_view_pager);
        waitUntil(() -> courses.getAdapter() != null);
    }

    @Test
    public void creditsOpenTheirLinksAndClearingTheCacheEmptiesFilesAndTablesTillTheNextVisit() throws Exception {
        NavigationActivity navigation = AppSession.signIn("ana@example.org", "lenguas");
        // Visiting the clubs and learn tabs fills the clubs and courses tables. The test polls
        // because the first query creates the tables.
        openTab(navigation, R.id.action_clubs, "ClubsFragment");
        waitUntil(() -> rows("clubs") > 0);
        openTab(navigation, R.id.action_learn, "LanguagesListFragment");
        waitUntil(() -> rows("courses") > 0);
        Context app = RuntimeEnvironment.getApplication();
        File audio = new File(app.getFilesDir(), "word_audio_1-1");
        // createNewFile returns true only when the file did not exist, so the check below proves
        // that clearing the cache deleted it.
        assertTrue(audio.createNewFile());

        openTab(navigation, R.id.action_profile, "UserProfileFragment");
        shadowOf(navigation).clickMenuItem(R.id.action_credits);
        waitUntil(() -> navigation.findViewById(R.id.cache_clear_button) != null);
        String[] links = {"http://www.developer.example", "http://app.example", "http://www.institute.example", "https://www.freepik.com"};
        int[] views = {R.id.oei_cirrus, R.id.oei_web_page, R.id.oei_atenea, R.id.oei_freepik};
        // The links and views arrays are paired by index. Each click must start exactly one VIEW
        // intent, which getNextStartedActivity takes off the queue.
        for (int i = 0; i < views.length; i++) {
            navigation.findViewById(views[i]).performClick();
            Intent link = shadowOf(navigation).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        assertEquals("Página de la aplicación: app.example", ((TextView) navigation.findViewById(R.id.oei_web_page)).getText().toString());

        navigation.findViewById(R.id.cache_clear_button).performClick();
        // The toast comes after the clearing has run, so the checks below wait for it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.clear_cache_confirmation), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.exists());
        // Counts cannot be negative, so a sum of 0 means every table is empty or gone.
        assertEquals(0, rows("courses") + rows("clubs") + rows("levels"));

        openTab(navigation, R.id.action_learn, "LanguagesListFragment");
        // Opening the learn tab again loads the two courses anew.
        waitUntil(() -> rows("courses") == 2);
    }
}
