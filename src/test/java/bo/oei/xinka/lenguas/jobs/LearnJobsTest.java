package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.AppSession.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.card.CardPracticeActivity;
import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;




import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The Learn tab from the app's start, signed in on the backend stand-in: my courses,
 * adding and removing one, a course's levels and themes, and a theme's lessons.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /** Calls the stand-in as the signed-in learner, as if from another device; returns its answer. */
    private String backend(String method, String path, String body) throws IOException {
        // The token is the one the app stored at sign-in, so this works only after a sign-in;
        // before that an empty token is sent.
        return standIn.send(prefs().getString("token_key", ""), method, path, body);
    }

    /** Quechua (course 1) progress of the learner reaches the stand-in, signed as the card screens sign it. */
    private void progress(String kind, String salt, int idLesson, String summary) throws IOException {
        // Only lesson progress puts the lesson id into the signed string; practice signs with an
        // empty lesson part.
        String lesson = kind.equals("lesson") ? String.valueOf(idLesson) : "";
        // The salt, user id, the literal 1 (matching idVersion 1 in the body), the lesson part and
        // the summary are concatenated with no separators. For example, salt S, user 2 and
        // practice summary "1-2:1:0|" give the MD5 of "S21" followed by "1-2:1:0|".
        String hash = DigestUtils.md5Hex(salt + prefs().getInt("user_id", 0) + 1 + lesson + summary);
        backend("POST", "progress/" + kind, "{\"idVersion\":1,\"idLesson\":" + idLesson + ",\"progress\":\""
                + summary + "\",\"hash\":\"" + hash + "\"}");
    }

    /** The languages the app keeps in its database. */
    private static String cachedCourses() {
        // The app's database file is opened read-only, and try-with-resources closes both the
        // database and the cursor. Ordering by id_version lists course 1 before course 2.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("lenguas.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT language FROM courses ORDER BY id_version", null)) {
            List<String> languages = new ArrayList<>();
            while (cursor.moveToNext()) languages.add(cursor.getString(0));
            // An empty table gives "", which the empty-state test expects.
            return String.join(" ", languages);
        }
    }

    private static View screen(NavigationActivity navigation, String tag) {
        Fragment fragment = navigation.getSupportFragmentManager().findFragmentByTag(tag);
        // This returns null while the fragment is not added; callers wait on that before reading
        // views.
        return fragment == null ? null : fragment.getView();
    }

    /** The course titles that the Learn tab lists. */
    private static String courses(View tab) {
        RecyclerView list = tab.findViewById(R.id.languages_recycler_view);
        List<String> titles = new ArrayList<>();
        // With no adapter yet the loop reads nothing and returns "". Only rows that are laid out
        // are read.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.language_title)).getText().toString());
        }
        return String.join(" ", titles);
    }

    /** What each row of a list shows: its texts, and "(locked)" where a lock shows. */
    private static String rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View lock = list.getChildAt(i).findViewById(R.id.theme_lock);
            // A row is marked locked only when its lock view exists and is VISIBLE.
            rows.add(text(list.getChildAt(i)) + (lock != null && lock.getVisibility() == View.VISIBLE ? " (locked)" : ""));
        }
        return String.join(" | ", rows);
    }

    private static String text(View view) {
        // TextViews give their text. Groups join their children's non-empty texts in child order
        // with single spaces, and any other view gives "".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) texts.add(text);
        }
        return String.join(" ", texts);
    }

    /** Each lesson card of the pager: its title and its star rating. */
    private static String stars(ViewPager pager) {
        List<String> lessons = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            // The float rating is appended as is, for example "1.5" or "0.0".
            lessons.add(text(card.findViewById(R.id.lesson_title_text_view)) + " "
                    + ((AppCompatRatingBar) card.findViewById(R.id.lesson_rating)).getRating());
        }
        return String.join(" | ", lessons);
    }

    /**
     * A finger pulls the list down from its top and lets go. Robolectric never tells a view that
     * its animation ended, so the spinner's end, which starts the refresh, is delivered by hand.
     */
    private static void pull(ViewGroup refreshLayout) throws Exception {
        // All events share one timestamp. The finger drags from y 20 down to y 600 in 20 px steps
        // before lifting.
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
        // View.onAnimationEnd is protected, so it is reached by reflection and called on each
        // child that still holds an animation.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i).getAnimation() != null) animationEnd.invoke(refreshLayout.getChildAt(i));
        }
    }

    private static NavigationActivity signInToLearnTab(String email, String courses) {
        NavigationActivity navigation = AppSession.signIn(email, "lenguas");
        // The wait ends only when the tab lists exactly these titles, in this order.
        AppSession.waitUntil(() -> courses(screen(navigation, "LanguagesListFragment")).equals(courses));
        return navigation;
    }

    /** Opens Quechua's levels from the Learn tab. */
    private static RecyclerView openQuechua(NavigationActivity navigation) {
        RecyclerView courses = screen(navigation, "LanguagesListFragment").findViewById(R.id.languages_recycler_view);
        // The first row is Quechua, the course every caller signs in with.
        courses.getChildAt(0).findViewById(R.id.language_title).performClick();
        // The wait requires both the levels fragment and at least one laid-out row.
        AppSession.waitUntil(() -> screen(navigation, "LevelsFragment") != null
                && ((RecyclerView) screen(navigation, "LevelsFragment").findViewById(R.id.levels_recycler)).getChildCount() > 0);
        return screen(navigation, "LevelsFragment").findViewById(R.id.levels_recycler);
    }

    @Test
    public void myCoursesComeFromTheBackendStayCachedRefreshOnPullOrShowTheEmptyState() throws Exception {
        NavigationActivity navigation = signInToLearnTab("bruno@example.org", "Quechua");
        assertEquals("Quechua", cachedCourses());

        // Enrolling in course 2 from outside is followed by a tab switch. That rebuilds the Learn
        // view, but it still lists only Quechua, so the tab reads its cache rather than the
        // backend.
        backend("POST", "enrollments", "{\"idVersion\":2}");
        View before = screen(navigation, "LanguagesListFragment");
        navigation.findViewById(R.id.action_clubs).performClick();
        navigation.findViewById(R.id.action_learn).performClick();
        // The identity check against before ensures that the assertion reads the new view.
        AppSession.waitUntil(() -> screen(navigation, "LanguagesListFragment") != before
                && !courses(screen(navigation, "LanguagesListFragment")).isEmpty());
        View tab = screen(navigation, "LanguagesListFragment");
        assertEquals("Quechua", courses(tab));

        // The pull refreshes from the backend, and both the list and the cache gain Aymara.
        pull(tab.findViewById(R.id.languages_swipe_refresh));
        AppSession.waitUntil(() -> courses(tab).equals("Quechua Aymara"));
        assertEquals("Quechua Aymara", cachedCourses());

        // With both enrollments left, a refresh shows the empty state and its button, hides the
        // list, and empties the cache.
        backend("PUT", "enrollments", "{\"idVersion\":1}");
        backend("PUT", "enrollments", "{\"idVersion\":2}");
        pull(tab.findViewById(R.id.languages_swipe_refresh));
        AppSession.waitUntil(() -> tab.findViewById(R.id.languages_empty_list_layout).isShown());
        assertTrue(tab.findViewById(R.id.languages_empty_button).isShown());
        assertFalse(tab.findViewById(R.id.languages_swipe_refresh).isShown());
        assertEquals("", cachedCourses());
    }

    @Test
    public void aCourseAddedFromThePickerIsEnrolledAndListed() throws Exception {
        NavigationActivity navigation = signInToLearnTab("bruno@example.org", "Quechua");

        screen(navigation, "LanguagesListFragment").findViewById(R.id.languages_add_button).performClick();
        // The picker counts as ready only when its content view is shown, not just when the
        // fragment exists.
        AppSession.waitUntil(() -> screen(navigation, "LanguageSelectDialog") != null
                && screen(navigation, "LanguageSelectDialog").findViewById(R.id.languages_content_view).isShown());
        View picker = screen(navigation, "LanguageSelectDialog");
        // Next moves to the second course before Start enrolls in it.
        picker.findViewById(R.id.language_next_button).performClick();
        picker.findViewById(R.id.start_course_button).performClick();

        AppSession.waitUntil(() -> courses(screen(navigation, "LanguagesListFragment")).equals("Quechua Aymara"));
        assertNull(navigation.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog"));
        assertTrue(backend("GET", "versions", null).contains("Aymara"));
    }

    @Test
    public void aCourseRemovedFromItsMenuLeavesTheListAndTheBackend() throws Exception {
        NavigationActivity navigation = signInToLearnTab("ana@example.org", "Quechua Aymara");
        RecyclerView list = screen(navigation, "LanguagesListFragment").findViewById(R.id.languages_recycler_view);

        // The row's menu is opened, and its delete item is triggered through the popup shadow. The
        // confirmation names the course being removed.
        list.getChildAt(0).findViewById(R.id.language_menu_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.language_delete, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Quechua"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Quechua leaves the list, the backend and the cache.
        AppSession.waitUntil(() -> courses(screen(navigation, "LanguagesListFragment")).equals("Aymara"));
        assertFalse(backend("GET", "versions", null).contains("Quechua"));
        assertEquals("Aymara", cachedCourses());
    }

    @Test
    public void aRefusedRemovalShowsTheReloadFrameOnTopWhoseImageLoadsTheListAgain() throws Exception {
        NavigationActivity navigation = signInToLearnTab("ana@example.org", "Quechua Aymara");
        // left from another phone: the stand-in refuses the removal
        backend("PUT", "enrollments", "{\"idVersion\":1}");
        View tab = screen(navigation, "LanguagesListFragment");
        ((RecyclerView) tab.findViewById(R.id.languages_recycler_view)).getChildAt(0).findViewById(R.id.language_menu_layout).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.language_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refused removal shows the reload frame, which is waited for.
        AppSession.waitUntil(() -> tab.findViewById(R.id.reload_frame).isShown());

        // a finger on the reload image reaches it only when the frame lies over the loader
        View image = tab.findViewById(R.id.reload_image);
        // Events dispatched to the tab use its own coordinates, so the image's centre is computed
        // relative to the tab's position in the window.
        int[] at = new int[2];
        int[] root = new int[2];
        image.getLocationInWindow(at);
        tab.getLocationInWindow(root);
        float x = at[0] - root[0] + image.getWidth() / 2f;
        float y = at[1] - root[1] + image.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // A tap on the image replaces the tab's view with a new one that lists courses again, with
        // the frame hidden.
        AppSession.waitUntil(() -> screen(navigation, "LanguagesListFragment") != tab
                && !courses(screen(navigation, "LanguagesListFragment")).isEmpty());
        assertFalse(screen(navigation, "LanguagesListFragment").findViewById(R.id.reload_frame).isShown());
    }

    @Test
    public void aCourseShowsItsLevelsThemesLocksAndPetAndStartsPracticeAndReview() throws Exception {
        NavigationActivity navigation = signInToLearnTab("bruno@example.org", "Quechua");
        RecyclerView levels = openQuechua(navigation);
        View screen = screen(navigation, "LevelsFragment");

        // Level headers and themes are flattened in list order, with lesson counts; only the
        // second theme is locked.
        assertEquals("Nivel 1 | La casa y los animales 2 lecciones | Nivel 2 | Saludos y familia 1 lección (locked)",
                rows(levels));
        AppSession.waitUntil(() -> !text(screen.findViewById(R.id.levels_pet_points)).isEmpty());
        assertEquals("Cría", text(screen.findViewById(R.id.levels_pet_name)));
        assertEquals("60 puntos", text(screen.findViewById(R.id.levels_pet_points)));
        // Row 3 is the locked theme, and tapping it shows the locked toast instead of opening it.
        levels.getChildAt(3).performClick();
        assertEquals(navigation.getString(R.string.levels_theme_locked), ShadowToast.getTextOfLatestToast());

        ShadowActivity shadow = shadowOf(navigation);
        screen.findViewById(R.id.levels_practice_button).performClick();
        ShadowActivity.IntentForResult practice = shadow.getNextStartedActivityForResult();
        assertEquals(CardPracticeActivity.class.getName(), practice.intent.getComponent().getClassName());
        // Practice starts with request code 3. Review starts with code 4 only after a wait, so it
        // is polled for.
        assertEquals(3, practice.requestCode);
        screen.findViewById(R.id.levels_review_button).performClick();
        AppSession.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null
                && shadow.peekNextStartedActivityForResult().requestCode == 4);
        ShadowActivity.IntentForResult review = shadow.getNextStartedActivityForResult();
        assertEquals(CardReviewActivity.class.getName(), review.intent.getComponent().getClassName());

        // Practice progress is posted, then the practice result is returned with RESULT_OK. The
        // pet's points reload and go from 60 to 62.
        progress("practice", "PRACTICE_SALT_PLACEHOLDER", 1, "1-2:1:0|");
        shadow.receiveResult(practice.intent, Activity.RESULT_OK, null);
        AppSession.waitUntil(() -> text(screen.findViewById(R.id.levels_pet_points)).equals("62 puntos"));
    }

    @Test
    public void aThemeOpensOnItsLowestScoredLessonAndReloadsItsStarsAfterALesson() throws Exception {
        NavigationActivity navigation = signInToLearnTab("bruno@example.org", "Quechua");
        // Row 1 is the first theme, which has two lessons; the wait lasts until both lesson cards
        // are built.
        openQuechua(navigation).getChildAt(1).performClick();
        AppSession.waitUntil(() -> screen(navigation, "LessonsFragment") != null
                && ((ViewPager) screen(navigation, "LessonsFragment").findViewById(R.id.theme_lessons_view_pager)).getChildCount() == 2);
        View screen = screen(navigation, "LessonsFragment");
        ViewPager pager = screen.findViewById(R.id.theme_lessons_view_pager);
        assertEquals("La casa y los animales", text(screen.findViewById(R.id.theme_title_text_view)));
        assertEquals("Animales de la casa 1.5 | Escribir y escuchar 0.0", stars(pager));
        // After 300 ms the pager has moved to item 1, the lesson with the lowest score (0.0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager.getCurrentItem());

        pager.getChildAt(1).findViewById(R.id.lesson_button).performClick();
        ShadowActivity.IntentForResult lesson = shadowOf(navigation).getNextStartedActivityForResult();
        assertEquals(CardLessonActivity.class.getName(), lesson.intent.getComponent().getClassName());
        // Lessons start with request code 2.
        assertEquals(2, lesson.requestCode);
        // Progress for lesson 102 is posted. The result carries the reload extra set to true, so
        // the stars reload and the second lesson shows 3.0.
        progress("lesson", "LESSON_SALT_PLACEHOLDER", 102, "1-4:1:0|");
        shadowOf(navigation).receiveResult(lesson.intent, Activity.RESULT_OK,
                new Intent().putExtra("bo.oei.xinka.lenguas.activities.card.reload", true));

        AppSession.waitUntil(() -> stars(pager).equals("Animales de la casa 1.5 | Escribir y escuchar 3.0"));
    }
}
