/*
 * Drives the app through Robolectric from sign-in to each way of playing, and checks what the
 * screens show and what reaches the navigation screen afterwards. Each test signs in with quechua,
 * starts a flow from the navigation screen, and builds the activity started for a result by hand
 * from its intent, since Robolectric records started activities without launching them. It then
 * plays with playToTheEnd, closes with continueAfterSaving, and hands the result back through
 * receiveResult. The helpers poll with AppSession.waitUntil because pages, words and saves arrive
 * asynchronously, and they idle the main looper after clicks so posted work runs.
 */
package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.jobs.CardAnswerTest.choose;
import static bo.oei.xinka.lenguas.jobs.CardAnswerTest.onPage;
import static bo.oei.xinka.lenguas.jobs.CardAnswerTest.page;
import static bo.oei.xinka.lenguas.jobs.CardAnswerTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.card.CardPracticeActivity;
import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Playing: a lesson of a theme, the timed practice, the review and my rankings, from the
 * app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /** What the learner answers to the choice cards of "Animales de la casa", by card id; card 5 is a mistake. */
    private static final String[] ANSWERS = {null, null, null, null, "allqu", "casa", "wasi", "perro", "Animal que caza ratones"};
    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * StandIn.
     */
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /** Taps the row of the list that shows text (or the text itself when it takes the tap). */
    private static void tap(Activity screen, int listId, int textId, String text) {
        // Lists fill asynchronously, so this polls until the row is attached; the row is looked up
        // again below because the lambda cannot hand its result out.
        AppSession.waitUntil(() -> row(screen.findViewById(listId), textId, text) != null);
        View row = row(screen.findViewById(listId), textId, text);
        View label = row.findViewById(textId);
        (label.hasOnClickListeners() ? label : row).performClick();
        // Runs what the click posted, such as a fragment transaction or the start of another
        // screen, before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only children currently attached to the list are scanned, so a row scrolled out of view is
     * not found. A null list yields null instead of throwing, which lets waitUntil keep polling
     * before the list exists.
     */
    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The signed-in learner's map of Quechua. */
    private static NavigationActivity quechua(String email) {
        NavigationActivity navigation = AppSession.signIn(email, "lenguas");
        // Opening the course row is what shows the levels list, and the practice and review
        // buttons, that the tests use next.
        tap(navigation, R.id.languages_recycler_view, R.id.language_title, "Quechua");
        return navigation;
    }

    /** The screen the app started for a result (the start of the app itself is passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity screen) {
        // Android's plain startActivity goes through startActivityForResult with request code -1,
        // so such entries are dropped from the queue as they reach its head. For example, a queue
        // of [-1, 2] loses the first entry on one poll and stops on the next.
        AppSession.waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
            if (next != null && next.requestCode < 0) shadowOf(screen).getNextStartedActivityForResult();
            return next != null && next.requestCode >= 0;
        });
        // This call removes the entry from the queue, so each started screen is returned only
        // once.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** The id of the card a page shows, from the card it was built with (0 for built cards). */
    private static int cardId(Fragment page) {
        // Pages built without arguments, or whose argument values hold no idLessonCard, give 0. In
        // ANSWERS, 0 is null, so such a page counts as a timed card.
        Bundle args = page.getArguments();
        for (String key : args == null ? new ArrayList<String>() : args.keySet()) {
            // Each argument value is turned into a string and searched; the first match wins, so a
            // value containing "idLessonCard":7 gives 7.
            Matcher id = Pattern.compile("\"idLessonCard\":(\\d+)").matcher(String.valueOf(args.get(key)));
            if (id.find()) return Integer.parseInt(id.group(1));
        }
        return 0;
    }

    /**
     * Plays until the end page: Next on the word pages, the learner's answer on the choice cards,
     * and on the other cards of a timed run the time runs out. Returns what each page showed or
     * was answered.
     */
    private static List<String> playToTheEnd(Activity cards) {
        // The checks run in a fixed order: end page, info page, word page, then a choice card with
        // a known answer, and anything else is left to time out. A card can match more than one of
        // these, and the first match decides it.
        List<String> shown = new ArrayList<>();
        while (true) {
            // A new page replaces the old one after each step, so the loop waits for the page and
            // its view before inspecting them.
            AppSession.waitUntil(() -> page(cards) != null && page(cards).getView() != null);
            View view = page(cards).getView();
            // The id is read now because the branches below use it. Ids of 9 or more fail the
            // length check below and fall through to time out instead of overflowing the array.
            int id = cardId(page(cards));
            if (view.findViewById(R.id.lesson_end_action_button) != null) return shown;
            if (view.findViewById(R.id.card_info_next_button) != null) {
                shown.add("info");
                // Next is clicked only after the loading view is hidden.
                AppSession.waitUntil(() -> !view.findViewById(R.id.card_info_loading_view).isShown());
                onPage(cards, R.id.card_info_next_button).performClick();
            } else if (view.findViewById(R.id.card_next_button) != null) {
                TextView meaning = onPage(cards, R.id.tinpal_mean_text_view);
                // The meaning text fills in after the page appears, so an empty text means it has
                // not arrived yet.
                AppSession.waitUntil(() -> meaning.getText().length() > 0);
                shown.add(meaning.getText().toString());
                onPage(cards, R.id.card_next_button).performClick();
            } else if (id < ANSWERS.length && ANSWERS[id] != null) {
                shown.add(ANSWERS[id]);
                choose(cards, ANSWERS[id]);
            } else {
                shown.add("time out");
                // Advances the looper's clock by 13 s so the card's timer can run. The loop then
                // inspects whatever page is current.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
            }
            settle();
        }
    }

    /** Waits for the end page to save, then taps Continue; returns what the end page told. */
    private static String continueAfterSaving(Activity cards) {
        // Settling on each poll lets the save finish. The button is enabled only once it has, so
        // tapping earlier would continue before the points are stored.
        AppSession.waitUntil(() -> {
            settle();
            return onPage(cards, R.id.lesson_end_action_button).isEnabled();
        });
        String told = ((TextView) onPage(cards, R.id.lesson_end_next_action)).getText().toString();
        // a finger pushes the page up, to its button below the host's small screen
        View button = onPage(cards, R.id.lesson_end_action_button);
        // A drag is dispatched from y=300 up to y=100 in 20-pixel steps. Each move's time is 300 -
        // y ms after the press: 20 ms at y=280 and 200 ms at y=100, which matches the release.
        View end = page(cards).getView();
        long time = SystemClock.uptimeMillis();
        end.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            end.dispatchTouchEvent(MotionEvent.obtain(time, time + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        end.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        // The button's bounds are moved into the end page's coordinates. The button must be at
        // least its minimum height and end within the page's height.
        Rect shown = new Rect(0, 0, button.getWidth(), button.getHeight());
        ((ViewGroup) end).offsetDescendantRectToMyCoords(button, shown);
        assertTrue("the end page's button is not shown whole", shown.height() >= button.getMinimumHeight() && shown.bottom <= end.getHeight());
        // The click finishes the activity, and the caller then reads its result.
        button.performClick();
        assertTrue(cards.isFinishing());
        return told;
    }

    @Test
    public void aLessonOfAThemeIsPlayedSavedAndTheLessonsReload() {
        NavigationActivity navigation = quechua("bruno@example.org");
        // The theme's lessons fill a view pager asynchronously, so the test waits for the lesson
        // card before reading it.
        tap(navigation, R.id.levels_recycler, R.id.theme_title, "La casa y los animales");
        AppSession.waitUntil(() -> row(navigation.findViewById(R.id.theme_lessons_view_pager),
                R.id.lesson_title_text_view, "Animales de la casa") != null);
        View lessonCard = row(navigation.findViewById(R.id.theme_lessons_view_pager), R.id.lesson_title_text_view, "Animales de la casa");
        // Before this play, the lesson shows 1.5 stars.
        assertEquals(1.5f, ((RatingBar) lessonCard.findViewById(R.id.lesson_rating)).getRating(), 0.01f);
        lessonCard.findViewById(R.id.lesson_button).performClick();

        // Request code 2 is the one the navigation screen uses for a lesson; practice uses 3 and
        // review uses 4.
        ShadowActivity.IntentForResult started = startedForResult(navigation);
        assertEquals(2, started.requestCode);
        CardLessonActivity lesson = Robolectric.buildActivity(CardLessonActivity.class, started.intent).setup().get();
        // A right answer is followed by its word; the word of a wrong one comes before the end
        assertEquals(Arrays.asList("info", "perro", "gato", "allqu", "Significa: perro", "casa", "wasi", "Significa: casa",
                "perro", "Significa: perro", "Animal que caza ratones", "Significa: gato", "Significa: casa"), playToTheEnd(lesson));
        // 4 right and 1 wrong: 2.4 stars; the stand-in pays 10 + 10 for the words right at once and 5 for the one
        // right after a mistake
        assertEquals(2.4f, ((RatingBar) onPage(lesson, R.id.lesson_end_rating)).getRating(), 0.01f);
        // The 25 points come from 10 + 10 + 5.
        assertEquals("¡Ganaste 25 puntos!", continueAfterSaving(lesson));

        // Delivers the finished lesson's result code and intent to the navigation screen, which is
        // what makes it reload its lessons.
        shadowOf(navigation).receiveResult(started.intent, shadowOf(lesson).getResultCode(), shadowOf(lesson).getResultIntent());
        // 2 of the 3 words were right at the first try: the lesson now has 2 of 3 stars
        AppSession.waitUntil(() -> {
            View reloaded = row(navigation.findViewById(R.id.theme_lessons_view_pager), R.id.lesson_title_text_view, "Animales de la casa");
            return reloaded != null && ((RatingBar) reloaded.findViewById(R.id.lesson_rating)).getRating() == 2f;
        });
    }

    @Test
    public void practiceGivesEachCardItsTimeAndSavesItsPoints() {
        NavigationActivity navigation = quechua("ana@example.org");
        navigation.findViewById(R.id.levels_practice_button).performClick();
        ShadowActivity.IntentForResult started = startedForResult(navigation);
        assertEquals(3, started.requestCode);
        CardPracticeActivity practice = Robolectric.buildActivity(CardPracticeActivity.class, started.intent).setup().get();
        AppSession.waitUntil(() -> page(practice) != null);
        // A practice shows the card timer as soon as its first page is up.
        assertTrue(practice.findViewById(R.id.card_timer).isShown());

        // At 14.9 s no answer is recorded, and at 15.1 s one is, with an empty answer. The first
        // card's time therefore ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertEquals(0, practice.getCardAnswers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, practice.getCardAnswers().size());
        assertEquals("", practice.getCardAnswers().valueAt(0).getAnswer());
        // A further 13.8 s (total 28.9 s) still shows one answer, and 29.1 s shows two. The second
        // card ends about 14 s after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900 + 12900));
        assertEquals(1, practice.getCardAnswers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, practice.getCardAnswers().size());
        settle();

        playToTheEnd(practice);
        String told = continueAfterSaving(practice);
        Matcher points = Pattern.compile("(\\d+) punto").matcher(told);
        assertTrue(told, points.find());
        shadowOf(navigation).receiveResult(started.intent, shadowOf(practice).getResultCode(), shadowOf(practice).getResultIntent());
        // The points this practice earned are added to 120, the course's total before playing; 15
        // earned would make "135 puntos".
        String total = (120 + Integer.parseInt(points.group(1))) + " puntos";
        AppSession.waitUntil(() -> total.contentEquals(((TextView) navigation.findViewById(R.id.levels_pet_points)).getText()));
    }

    @Test
    public void practiceNeedsFourteenCards() {
        NavigationActivity navigation = quechua("bruno@example.org");
        navigation.findViewById(R.id.levels_practice_button).performClick();
        CardPracticeActivity practice = Robolectric.buildActivity(CardPracticeActivity.class,
                startedForResult(navigation).intent).setup().get();
        // For this account the practice cannot start. The activity shows an error dialog, tagged
        // ErrorDialog, once the lookup returns.
        AppSession.waitUntil(() -> practice.getSupportFragmentManager().findFragmentByTag("ErrorDialog") != null);
        DialogFragment dialog = (DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        assertEquals("No se puede practicar", ((TextView) dialog.getDialog().findViewById(R.id.dialog_error_title)).getText().toString());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's dismissal, after which the practice activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(practice.isFinishing());
    }

    @Test
    public void reviewReplaysThePassedCardsSavesAndResetsTheLevels() {
        NavigationActivity navigation = quechua("bruno@example.org");
        navigation.findViewById(R.id.levels_review_button).performClick();
        ShadowActivity.IntentForResult started = startedForResult(navigation);
        assertEquals(4, started.requestCode);
        CardReviewActivity review = Robolectric.buildActivity(CardReviewActivity.class, started.intent).setup().get();
        // The review plays the same words as the lesson, but without the info page first.
        assertEquals(Arrays.asList("perro", "gato", "allqu", "Significa: perro", "casa", "wasi", "Significa: casa",
                "perro", "Significa: perro", "Animal que caza ratones", "Significa: gato", "Significa: casa"), playToTheEnd(review));
        // 1 point a word right at once, none for the one right after a mistake
        assertEquals("¡Ganaste 2 puntos!", continueAfterSaving(review));

        shadowOf(navigation).receiveResult(started.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        // 62 is the 60 points this account shows in its rankings plus the 2 earned here.
        AppSession.waitUntil(() -> "62 puntos".contentEquals(((TextView) navigation.findViewById(R.id.levels_pet_points)).getText()));
    }

    @Test
    public void myRankingInACourseAndInAClub() {
        NavigationActivity navigation = quechua("bruno@example.org");
        tap(navigation, R.id.levels_recycler, R.id.theme_title, "La casa y los animales");
        // Waiting for a lesson button ensures the theme has loaded before the menu switches to the
        // ranking.
        AppSession.waitUntil(() -> navigation.findViewById(R.id.lesson_button) != null);
        shadowOf(navigation).clickMenuItem(R.id.action_ranking);
        // In the course ranking this account is in 2nd place with 60 points.
        AppSession.waitUntil(() -> navigation.findViewById(R.id.scores_position) != null
                && "Puesto 2".contentEquals(((TextView) navigation.findViewById(R.id.scores_position)).getText()));
        assertEquals("60 puntos", ((TextView) navigation.findViewById(R.id.scores_points)).getText().toString());

        navigation.findViewById(R.id.action_clubs).performClick();
        tap(navigation, R.id.user_club_recycler, R.id.club_name_text, "Quechua Sucre");
        AppSession.waitUntil(() -> navigation.findViewById(R.id.club_ranking) != null);
        // In the club's own ranking the same 60 points put the account in 1st place.
        navigation.findViewById(R.id.club_ranking).performClick();
        AppSession.waitUntil(() -> navigation.findViewById(R.id.scores_position) != null
                && "Puesto 1".contentEquals(((TextView) navigation.findViewById(R.id.scores_position)).getText()));
        assertEquals("60 puntos", ((TextView) navigation.findViewById(R.id.scores_points)).getText().toString());
    }
}
