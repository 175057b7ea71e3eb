package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.AppSession.dialogView;
import static bo.oei.xinka.lenguas.AppSession.prefs;
import static bo.oei.xinka.lenguas.AppSession.waitUntil;
import static bo.oei.xinka.lenguas.jobs.CardAnswerTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndEnrollFragment;
import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragment;
import bo.oei.xinka.lenguas.activities.home.fragments.WelcomeFragment;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The welcome tour, the home screen and its location request, the guest's first lesson,
 * signing up, logging in (and back in when the session cannot be renewed), and the device token.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The rule provides the backend every test talks to; its server field is changed per test and
     * queried for the devices registered to an account.
     */
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /**
     * setup() takes the activity through create, start and resume, and each call builds a new
     * instance. Preferences written by an earlier call in the same test persist, so a second call
     * no longer sees the welcome tour.
     */
    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The fragment in the container shows which screen is up: WelcomeFragment on a first start,
     * HomeFragment afterwards.
     */
    private static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of the view id on the pager's pages that are built. */
    private static void collectTexts(ViewPager pager, int id, Collection<String> texts) {
        // Only the pages the pager has built are children, so a caller must page through to reach
        // every page. Adjacent pages are built more than once, which is why the welcome test
        // collects into a set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(id)).getText().toString());
        }
    }

    @Test
    public void welcomeTourShowsThreePagesThenBeginOpensHomeOnlyOnce() {
        HomeActivity home = start();
        assertTrue(screen(home) instanceof WelcomeFragment);
        // Two seconds of main-looper time are run before the Next button is looked up and checked
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Button next = home.findViewById(R.id.welcome_next_button);
        ViewPager pager = home.findViewById(R.id.welcome_view_pager);
        assertTrue(next.isShown());

        Set<String> titles = new LinkedHashSet<>();
        // Pages 0 and 1 show "Siguiente" and advance; page 2 shows "Comenzar", and the third click
        // leaves the tour. Idling after each click lets the page change land before the next check
        // of getCurrentItem.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            collectTexts(pager, R.id.welcome_title_text, titles);
            assertEquals(page < 2 ? "Siguiente" : "Comenzar", next.getText().toString());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The LinkedHashSet keeps each title once, in first-seen order, so this one string checks
        // both the three titles and their order.
        assertEquals("[Aprende lenguas, Practica y repasa, Compite]", titles.toString());

        // The same activity now shows the home fragment, and a new start goes straight to it, so
        // the tour runs only once.
        assertTrue(screen(home) instanceof HomeFragment);
        assertTrue(screen(start()) instanceof HomeFragment);
    }

    /** The home screen of a later start (the first start shows the welcome tour). */
    private static HomeActivity homeScreen() {
        // The first start uses up the welcome tour, and its activity is discarded.
        start();
        return start();
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due; with 0 it
        // runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Accepts the location request, then the system prompt is refused (for good or not). */
    private static void refuseLocation(HomeActivity home, boolean forGood) {
        // The request must be the latest dialog, so this is called right after a home start has
        // shown it.
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(request.isShowing());
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest prompt = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, prompt.requestedPermissions[0]);
        // After a denial, Android returns false from shouldShowRequestPermissionRationale when the
        // user chose not to be asked again. Setting it to !forGood therefore makes the refusal
        // temporary or permanent.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, !forGood);
        // Robolectric shows no system prompt, so the denial is delivered by hand with the prompt's
        // own request code.
        home.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** Runs a second of the screen's frames (the frames are drawn as the clock moves on). */
    private static void frames() {
        // Ten steps of 100 ms move the clock by one second.
        for (int frame = 0; frame < 10; frame++) {
            idle(100);
        }
    }

    @Test
    public void homeBackgroundStopsMovingOnceTheScreenIsGone() {
        start();
        // The first start uses up the welcome tour. Pausing the Choreographer makes frames advance
        // only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        GradientDrawable background = (GradientDrawable) home.get().findViewById(R.id.home_main_layout).getBackground();
        // Colors are snapshotted: they must change over a second while the screen is up, and stay
        // the same after destroy.
        int[] colors = background.getColors();
        frames();
        assertFalse(Arrays.equals(colors, background.getColors()));

        // The drawable stays readable after the activity is destroyed, so any further color change
        // would come from work that outlived the screen.
        home.pause().stop().destroy();
        colors = background.getColors();
        frames();
        assertArrayEquals(colors, background.getColors());
    }

    @Test
    public void homeAsksForTheLocationUntilItIsRefusedForGood() {
        // The first refusal leaves the rationale flag true, so the next start asks again. The
        // second refusal marks it for good.
        HomeActivity home = homeScreen();
        refuseLocation(home, false);

        home = start();
        refuseLocation(home, true);

        // Counting shown dialogs before a third start shows that this start adds none. The Start
        // and Login buttons are still available.
        int asked = ShadowDialog.getShownDialogs().size();
        home = start();
        assertEquals(asked, ShadowDialog.getShownDialogs().size());
        assertTrue(home.findViewById(R.id.start_button).isShown() && home.findViewById(R.id.login_button).isShown());
    }

    /** Taps Start on the home screen and waits for the course picker to list its courses. */
    private static DialogFragment coursePicker(HomeActivity home) {
        home.findViewById(R.id.start_button).performClick();
        idle(0);
        // The picker is found by its tag, and the lookup returns null until the click's
        // transaction is run, hence the idle(0) above.
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog");
        ViewPager courses = picker.getDialog().findViewById(R.id.language_view_pager);
        // The adapter is waited for as the sign that the picker has finished loading its courses.
        waitUntil(() -> courses.getAdapter() != null);
        return picker;
    }

    @Test
    public void guestPlaysACoursesFirstLessonToItsSignUpOfferAndNothingIsSaved() {
        HomeActivity home = homeScreen();
        DialogFragment picker = coursePicker(home);
        ViewPager courses = picker.getDialog().findViewById(R.id.language_view_pager);
        List<String> names = new ArrayList<>();
        collectTexts(courses, R.id.language_title, names);
        // Only built pages are read, so both courses must be built for this list to hold two
        // names.
        assertEquals("[Quechua, Aymara]", names.toString());
        picker.getDialog().findViewById(R.id.start_course_button).performClick();

        // Robolectric does not launch the started activity, so the intent HomeActivity sent is
        // replayed into a newly built CardLessonActivity.
        CardLessonActivity lesson = Robolectric.buildActivity(CardLessonActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager cards = lesson.findViewById(R.id.card_view_pager);
        waitUntil(() -> cards.getAdapter() != null);
        // Every card type carries one of these buttons. The first one found on the page is
        // clicked, in this order.
        int[] answers = {R.id.card_next_button, R.id.card_info_next_button, R.id.prmi_button_option_1, R.id.prse_first_button};
        while (!(page(lesson) instanceof LessonEndEnrollFragment)) {
            int position = cards.getCurrentItem();
            View page = page(lesson).getView();
            View loading = page.findViewById(R.id.card_info_loading_view);
            // A card may show a loading view; it is answered only once that view is absent or
            // hidden.
            waitUntil(() -> loading == null || !loading.isShown());
            for (int id : answers) {
                if (page.findViewById(id) != null) {
                    page.findViewById(id).performClick();
                    break;
                }
            }
            // 1.5 s of clock lets the answer's feedback play out. The wait then requires the pager
            // to move past the answered card, so one card is never answered twice.
            idle(1500);
            waitUntil(() -> cards.getCurrentItem() > position);
        }

        View end = page(lesson).getView();
        // The end page offers the next action. Tapping it opens the login container inside the
        // lesson, which stays open.
        assertEquals(lesson.getString(R.string.lesson_next_action_text), ((TextView) end.findViewById(R.id.lesson_end_next_action)).getText().toString());
        end.findViewById(R.id.lesson_end_action_button).performClick();
        idle(0);
        assertTrue(lesson.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment") != null);
        assertFalse(lesson.isFinishing());
        // version_id is still at its default of 0, so the guest's course choice was not stored.
        assertEquals(0, prefs().getInt("version_id", 0));
    }

    @Test
    public void guestWithNoCourseOnOfferStaysOnTheEmptyPicker() {
        // The courses are withdrawn before the home screen is built, so the picker loads an empty
        // list.
        standIn.server.withdrawCourses();
        HomeActivity home = homeScreen();
        DialogFragment picker = coursePicker(home);
        ViewPager courses = picker.getDialog().findViewById(R.id.language_view_pager);
        // The adapter exists even with zero courses, which is what coursePicker waits on.
        assertEquals(0, courses.getAdapter().getCount());
        picker.getDialog().findViewById(R.id.start_course_button).performClick();
        // Start does nothing with no course: no activity is started and the picker stays open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(picker.getDialog().isShowing());
    }

    /**
     * The text is set directly on the dialog's field, with no key events.
     */
    private static void type(FragmentActivity host, int id, String text) {
        ((TextView) dialogView(host, id)).setText(text);
    }

    private static String shownText(FragmentActivity host, int id) {
        // A hidden view reads as "". A message is compared only once it is visible, and a test
        // waits until it equals the expected one.
        return dialogView(host, id).isShown() ? ((TextView) dialogView(host, id)).getText().toString() : "";
    }

    /** Opens the home screen's login dialog, on its login page or, through its shortcut, on sign-up. */
    private static HomeActivity openLoginDialog(boolean signUp) {
        HomeActivity home = homeScreen();
        home.findViewById(R.id.login_button).performClick();
        idle(0);
        if (signUp) {
            // The shortcut switches the open dialog to its sign-up page.
            dialogView(home, R.id.register_shortcut).performClick();
            idle(0);
        }
        return home;
    }

    @Test
    public void newLearnerSignsUpOnTheServerAndIsSignedIn() {
        HomeActivity home = openLoginDialog(true);
        type(home, R.id.sign_up_name_edit_text, "Zoe");
        type(home, R.id.sign_up_last_edit_text, "Apaza");
        type(home, R.id.sign_up_alias_edit_text, "ana");
        type(home, R.id.sign_up_email_edit_text, "ana@example.org");
        type(home, R.id.sign_up_birth_day_edit_text, "01/01/2008");
        type(home, R.id.sign_up_password_edit_text, "clave1");
        type(home, R.id.repeat_password_edit_text, "clave2");
        dialogView(home, R.id.sign_up_female).performClick();
        dialogView(home, R.id.register_button).performClick();
        assertEquals(home.getString(R.string.sign_up_error_password_match), shownText(home, R.id.sign_up_error_text));

        // Each row holds an email, an alias and the name of the expected error string. The first
        // row reuses a taken email and the second a taken alias; the name is resolved through
        // getIdentifier.
        String[][] refusals = {{"ana@example.org", "zoe", "sign_up_error_same_email"}, {"zoe@example.org", "ana", "sign_up_error_alias"}};
        type(home, R.id.repeat_password_edit_text, "clave1");
        for (String[] refusal : refusals) {
            type(home, R.id.sign_up_email_edit_text, refusal[0]);
            type(home, R.id.sign_up_alias_edit_text, refusal[1]);
            dialogView(home, R.id.register_button).performClick();
            int message = home.getResources().getIdentifier(refusal[2], "string", home.getPackageName());
            waitUntil(() -> shownText(home, R.id.sign_up_error_text).equals(home.getString(message)));
        }

        // The email from the second refusal is kept and only the alias changes, so neither value
        // is taken and sign-up succeeds.
        type(home, R.id.sign_up_alias_edit_text, "zoe");
        dialogView(home, R.id.register_button).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The stored user_name is the first and last name joined by a space.
        assertEquals("Zoe Apaza", prefs().getString("user_name", ""));
        assertEquals("zoe", prefs().getString("user_username", ""));
        assertTrue(prefs().getBoolean("user_is_logged_in", false));
    }

    @Test
    public void learnerLogsInAndLogsInAgainWhenTheServerEndsHerSession() {
        HomeActivity home = openLoginDialog(false);
        // AppSession.logIn fills and submits the dialog. A wrong password shows the credentials
        // error and leaves the learner logged out.
        AppSession.logIn(home, "ana@example.org", "mala");
        waitUntil(() -> shownText(home, R.id.login_error_text).equals(home.getString(R.string.login_error_credentials)));
        assertFalse(prefs().getBoolean("user_is_logged_in", false));

        AppSession.logIn(home, "ana@example.org", "lenguas");
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("Ana Mamani", prefs().getString("user_name", ""));
        assertEquals(1, prefs().getInt("user_id", 0));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        standIn.server.endSessions();
        navigation.findViewById(R.id.action_clubs).performClick();
        waitUntil(() -> dialogView(navigation, R.id.login_submit_button) != null);
        assertEquals("Debes iniciar sesión nuevamente", ShadowToast.getTextOfLatestToast());
        AppSession.logIn(navigation, "ana@example.org", "lenguas");
        // Logging in again finishes this NavigationActivity and starts a new one.
        waitUntil(navigation::isFinishing);
        assertEquals(NavigationActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewDevicesTokenIsSentOnce() {
        AppSession.signIn("ana@example.org", "lenguas");
        waitUntil(() -> !standIn.server.devices("ana@example.org").isEmpty());
        waitUntil(() -> prefs().getBoolean("bo.oei.lenguas.DEVICE_TOKEN", false));

        // A new NavigationActivity, built with the flag already set, must not register the device
        // again, so the count stays 1.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        idle(0);
        assertEquals(1, standIn.server.devices("ana@example.org").size());
    }

    @Test
    public void signedInLearnersStartGoesStraightToTheAppWithoutTheLocationRequest() {
        // commit() writes at once, so the flag is in place before the activity reads it.
        prefs().edit().putBoolean("user_is_logged_in", true).commit();
        HomeActivity home = homeScreen();
        // No dialog at all is shown, so the location request is skipped for a signed-in learner.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        home.findViewById(R.id.start_button).performClick();
        // Start opens NavigationActivity directly, with no course picker.
        assertEquals(NavigationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInWithoutTheServerShowsTheNetworkErrorNotARefusal() {
        HomeActivity home = openLoginDialog(false);
        standIn.server.stop();
        AppSession.logIn(home, "ana@example.org", "lenguas");
        waitUntil(() -> !shownText(home, R.id.login_error_text).isEmpty());
        assertEquals(home.getString(R.string.dialog_network_error_desc), shownText(home, R.id.login_error_text));
    }
}
