/*
 * Drives the tournaments tab end to end under Robolectric: each test signs in through AppSession
 * against the server run by the StandIn rule, opens the tab, then finds fragments by their tags
 * once waitUntil sees them loaded. The helpers build on one another: tournamentsTab feeds page and
 * card, enterCurrentTournament opens the rounds screen, and openRanking, rankingPage and
 * rankingRow reach ranking rows. Robolectric only records intents started for a result, so
 * playRound builds the CardRoundActivity from the recorded intent and closeRound hands its result
 * back with receiveResult. Some tests stop the server partway through to reach the reload state.
 */
package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardRoundActivity;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The tournaments tab, entering and enrolling in a tournament, playing a round and
 * a finished tournament's rankings, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentJobsTest {

    /**
     * Tests reach the rule's server field to stop the backend partway through, so that only the
     * requests made after that point fail.
     */
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /**
     * Signs in with the shared password, clicks the tournaments action and blocks until the home
     * fragment is attached under its tag; page later looks the fragment up by that same tag.
     */
    private static NavigationActivity tournamentsTab(String email) {
        NavigationActivity activity = AppSession.signIn(email, "lenguas");
        activity.findViewById(R.id.action_tournament).performClick();
        // The fragment transaction runs after the click returns, so looking up the tag straight
        // away would give null.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentHomeFragment") != null);
        return activity;
    }

    /** The page of the tournaments tab at index, once its list has loaded. */
    private static View page(NavigationActivity activity, int index) {
        // Assumes tournamentsTab ran first; without the home fragment this lookup is null and the
        // next line throws.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("TournamentHomeFragment");
        ViewPager pager = home.getView().findViewById(R.id.tournament_home_pager);
        // Selecting the index makes the pager create that page's fragment if it does not exist
        // yet.
        pager.setCurrentItem(index);
        // Matches the tag FragmentPagerAdapter gives the fragments it adds, which is the only
        // handle on a pager page here.
        String tag = "android:switcher:" + R.id.tournament_home_pager + ":" + index;
        // Waiting for card 0 as well means the page's list has loaded with at least one
        // tournament, so a page with an empty list never meets this condition.
        waitUntil(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null
                && card(home.getChildFragmentManager().findFragmentByTag(tag).getView(), 0) != null);
        return home.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Returns null both for a missing page and for a position not yet bound, so it can be used
     * inside waitUntil conditions. findViewHolderForAdapterPosition finds only holders that are
     * laid out.
     */
    private static View card(View page, int position) {
        if (page == null) return null;
        RecyclerView recycler = page.findViewById(R.id.tournament_recycler);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Throws if the id is missing from view or is not a TextView; callers pass ids they know the
     * layout holds.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void browseCurrentPreviousAndUpcomingTournaments() {
        NavigationActivity activity = tournamentsTab("ana@example.org");

        View current = page(activity, 0);
        assertEquals("Copa Quechua", text(card(current, 0), R.id.tournament_name));
        // isShown also needs every ancestor to be visible, so this also checks that the current
        // page itself is on screen.
        assertTrue(current.findViewById(R.id.tournament_alert_layout).isShown());
        assertEquals("Una mochila escolar", text(current, R.id.tournament_alert_desc));

        // Index 1 holds previous tournaments and index 2 upcoming ones, in the order the test name
        // lists them.
        assertEquals("Práctica de aymara", text(card(page(activity, 1), 0), R.id.tournament_name));
        assertEquals("Gran torneo de saludos", text(card(page(activity, 2), 0), R.id.tournament_name));
    }

    @Test
    public void aPullWithoutTheServerStopsTheSpinnerAndOffersAReload() throws Exception {
        View current = page(tournamentsTab("ana@example.org"), 0);
        // The page has already loaded, so only the pull's own request meets the stopped server.
        standIn.server.stop();
        SwipeRefreshLayout refresh = current.findViewById(R.id.tournament_refresh_layout);
        // pullDown is the same gesture helper the club tests use.
        ClubJobsTest.pullDown(refresh);
        waitUntil(() -> current.findViewById(R.id.reload_frame).isShown());
        // The spinner must be cleared on failure as well as on success; otherwise it would keep
        // turning over the reload frame.
        assertFalse(refresh.isRefreshing());
    }

    /** Opens the first current tournament from its card and waits for its rounds screen to answer. */
    private static Fragment enterCurrentTournament(NavigationActivity activity) {
        // Opens the first card of the current page, the same tournament the browse test checks
        // first.
        card(page(activity, 0), 0).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentRoundFragment") != null);
        Fragment rounds = activity.getSupportFragmentManager().findFragmentByTag("TournamentRoundFragment");
        // getView() is null until the fragment creates its view, and the loader stays visible
        // until the request answers, so both conditions are needed.
        waitUntil(() -> rounds.getView() != null && !rounds.getView().findViewById(R.id.loader_layout).isShown());
        return rounds;
    }

    /**
     * Gives 0 while no adapter is set, so waitUntil(roundCount(...) == n) can poll before the list
     * is bound.
     */
    private static int roundCount(Fragment rounds) {
        RecyclerView recycler = rounds.getView().findViewById(R.id.round_recycler);
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    @Test
    public void enterATournamentEnrolWithTheIdCardAndSeeItsRulesAndDetails() {
        NavigationActivity activity = tournamentsTab("bruno@example.org");
        Fragment rounds = enterCurrentTournament(activity);
        assertEquals("Copa Quechua", text(rounds.getView(), R.id.round_tournament_name));

        // the details, seen before enrolling, list the one participant
        shadowOf(activity).clickMenuItem(R.id.action_info);
        // The participants are added after the details response arrives, so the wait checks the
        // fragment, its view and the child count together.
        waitUntil(() -> participants(activity) != null && participants(activity).getChildCount() == 1);
        // Back pops the details screen; the rounds fragment then recreates its view and loads
        // again, which is why the next line waits once more.
        activity.onBackPressed();
        waitUntil(() -> rounds.getView() != null && !rounds.getView().findViewById(R.id.loader_layout).isShown());

        // not enrolled yet: the stand-in asks for the identity card first
        View enroll = rounds.getView().findViewById(R.id.round_enroll_button);
        assertTrue(enroll.isShown());
        enroll.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ciDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ciDialog).getView()).setText("5678901");
        ciDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two rounds appear only once the enrolment succeeds and the rounds list reloads.
        waitUntil(() -> roundCount(rounds) == 2);
        assertFalse(enroll.isShown());

        rounds.getView().findViewById(R.id.round_rules_button).performClick();
        // Runs the pending dialog transaction so that the rules fragment can be found right away.
        shadowOf(Looper.getMainLooper()).idle();
        // The rules dialog is looked up in the rounds fragment's child manager, not in the
        // activity's.
        DialogFragment rules = (DialogFragment) rounds.getChildFragmentManager().findFragmentByTag("TournamentRulesDialog");
        assertEquals("Cada respuesta correcta vale 10 puntos y tienes 1 intento por ronda.",
                text(rules.getView(), R.id.rules_points));
        rules.getView().findViewById(R.id.rules_button).performClick();

        // The details are reopened after enrolling, so they now count the new participant and show
        // the theme.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentDetailsFrag") != null);
        View details = activity.getSupportFragmentManager().findFragmentByTag("TournamentDetailsFrag").getView();
        LinearLayout themes = details.findViewById(R.id.details_themes_layout);
        waitUntil(() -> participants(activity).getChildCount() == 2 && themes.getChildCount() == 1);
        // The enrolled account's username is added after the one participant seen before, at index
        // 1.
        assertEquals("bruno", ((TextView) participants(activity).getChildAt(1)).getText().toString());
        assertEquals("La casa y los animales", ((TextView) themes.getChildAt(0)).getText().toString());
    }

    /** The participants listed by the tournament's details on screen. */
    private static LinearLayout participants(NavigationActivity activity) {
        // Null-safe so it can be used in waitUntil before the details fragment or its view exists.
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("TournamentDetailsFrag");
        return details == null || details.getView() == null ? null : details.getView().findViewById(R.id.details_participants_layout);
    }

    @Test
    public void anEnrolmentRefusedForAnotherReasonAsksForNoIdCard() {
        // carla does not learn the tournament's language
        Fragment rounds = enterCurrentTournament(tournamentsTab("carla@example.org"));
        // For this account the refusal is not about the identity card.
        rounds.getView().findViewById(R.id.round_enroll_button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No puedes inscribirte en este torneo", ShadowToast.getTextOfLatestToast());
        // No alert dialog at all shows that the identity card prompt was skipped and only the
        // toast was used.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static ViewPager cardPager(Activity round) {
        return round.findViewById(R.id.card_view_pager);
    }

    /** Plays the round at position of the rounds screen: the screen starts it with request code 5. */
    private static ActivityController<CardRoundActivity> playRound(NavigationActivity activity, Fragment rounds, int position) {
        RecyclerView list = rounds.getView().findViewById(R.id.round_recycler);
        // Clicks the play button in the round's row; the row must be laid out or
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.round_play_button).performClick();
        // The round is not launched by Robolectric; the test takes the recorded intent and builds
        // the activity itself.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // closeRound depends on this request code, because receiveResult matches the result to the
        // pending request.
        assertEquals(5, started.requestCode);
        // setup runs the round activity through create, start and resume.
        ActivityController<CardRoundActivity> round = Robolectric.buildActivity(CardRoundActivity.class, started.intent).setup();
        // The card adapter is set only after the round's cards have loaded.
        waitUntil(() -> cardPager(round.get()).getAdapter() != null);
        return round;
    }

    /** The round screen closes: its result goes back to the navigation screen, which reloads the rounds. */
    private static void closeRound(NavigationActivity activity, ActivityController<CardRoundActivity> round) {
        ShadowActivity shadow = shadowOf(round.get());
        // Delivers the round's result code and intent to the navigation activity's pending
        // request, which is what makes the rounds list reload.
        shadowOf(activity).receiveResult(round.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Tears the round down after its result has been read from its shadow.
        round.pause().stop().destroy();
    }

    /** Lets the card on screen run out of time (its timer starts once its words have come from the stand-in). */
    private static void timeOut(CardRoundActivity round) throws InterruptedException {
        int card = cardPager(round).getCurrentItem();
        // Moves the paused main looper on one second at a time until the pager leaves the card the
        // loop started on.
        for (int second = 0; cardPager(round).getCurrentItem() == card; second++) {
            // Stops after 300 steps, about 300 simulated seconds, so a card without a timer fails
            // instead of looping forever.
            assertTrue("the card has no timer", second < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // idleFor runs only the main looper; the real sleep gives background work, such as
            // loading the card's words, time to post back.
            Thread.sleep(50);
        }
    }

    /**
     * The play button's label shows the round's state: "Continuar" once a round has been
     * interrupted and "Jugar" once it has been completed.
     */
    private static String roundButton(Fragment rounds, int position) {
        RecyclerView list = rounds.getView().findViewById(R.id.round_recycler);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.round_play_button);
    }

    @Test
    public void playATimedRoundResumeItAndSeeThePointsAndThePrize() throws InterruptedException {
        NavigationActivity activity = tournamentsTab("ana@example.org");
        Fragment rounds = enterCurrentTournament(activity);
        // Both rounds must be listed before row 0 can be clicked.
        waitUntil(() -> roundCount(rounds) == 2);

        // five cards, the end card and the prize card
        ActivityController<CardRoundActivity> round = playRound(activity, rounds, 0);
        assertEquals(7, cardPager(round.get()).getAdapter().getCount());
        // Timing out card 0 moves the pager to index 1, where the round is interrupted.
        timeOut(round.get());
        // interrupted on the second card
        round.get().onBackPressed();
        closeRound(activity, round);
        // The reloaded row showing "Continuar" proves the interruption was kept.
        waitUntil(() -> roundButton(rounds, 0).equals("Continuar"));

        ActivityController<CardRoundActivity> resumed = playRound(activity, rounds, 0);
        CardRoundActivity play = resumed.get();
        // The resumed round opens at index 1, the card where it was left.
        waitUntil(() -> cardPager(play).getCurrentItem() == 1);
        // Timing out card 1 moves to card 2, the one with answer options.
        timeOut(play);
        // "wasi" (house) is the right one of the third card's options
        int[] options = {R.id.prse_first_button, R.id.prse_second_button, R.id.prse_third_button, R.id.prse_fourth_button};
        View card = CardAnswerTest.page(play).getView();
        // The option labels fill in after the card's words load, so the test waits until all four
        // have text before searching them.
        waitUntil(() -> Arrays.stream(options).allMatch(option -> text(card, option).length() > 0));
        for (int option : options) {
            if (text(card, option).equals("wasi")) card.findViewById(option).performClick();
        }
        // Answering moves the pager straight to index 3 without waiting for the timer.
        waitUntil(() -> cardPager(play).getCurrentItem() == 3);
        // Two more timeouts pass cards 3 and 4 and reach the end card at index 5.
        timeOut(play);
        timeOut(play);

        View end = CardAnswerTest.page(play).getView();
        // The end card's button is enabled only once the round's result is ready.
        waitUntil(() -> end.findViewById(R.id.lesson_end_action_button).isEnabled());
        // Ten points for the one right answer, since the other four cards timed out.
        assertEquals("Obtuviste 10 puntos", text(end, R.id.lesson_end_next_action));
        end.findViewById(R.id.lesson_end_action_button).performClick();
        // Runs the page change to the prize card, index 6.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Una mochila escolar", text(CardAnswerTest.page(play).getView(), R.id.prize_text));
        CardAnswerTest.page(play).getView().findViewById(R.id.prize_button).performClick();
        assertTrue(play.isFinishing());
        // RESULT_OK is what closeRound passes on to the navigation activity.
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        closeRound(activity, resumed);
        // "Jugar" again shows that the completed round is no longer counted as in progress.
        waitUntil(() -> roundButton(rounds, 0).equals("Jugar"));

        // the stand-in kept the result: 60 points of the other round and these 10
        shadowOf(activity).clickMenuItem(R.id.action_ranking);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentRankingFrag") != null);
        Fragment ranking = activity.getSupportFragmentManager().findFragmentByTag("TournamentRankingFrag");
        // Row 0 of the individual page (type 1) shows 60 + 10 = 70 points over two attempts.
        assertEquals("70 puntos · 2 intentos", text(rankingRow(ranking, 1, 0), R.id.ranking_points));
    }

    @Test
    public void aReplayedFinalRoundShowsTheRoundsOwnRefusal() {
        // ana has played the second round of this final once already
        NavigationActivity activity = tournamentsTab("ana@example.org");
        Fragment rounds = enterCurrentTournament(activity);
        waitUntil(() -> roundCount(rounds) == 2);
        RecyclerView list = rounds.getView().findViewById(R.id.round_recycler);
        // Row 1 is the second round, which the server refuses because it has been played already.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.round_play_button).performClick();
        CardRoundActivity round = Robolectric.buildActivity(CardRoundActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // The refusal shows this round-specific error title rather than the generic one checked in
        // the next test.
        waitUntil(() -> round.getSupportFragmentManager().findFragmentByTag("ErrorDialog") != null);
        DialogFragment dialog = (DialogFragment) round.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        assertEquals("Error en la ronda", ((TextView) dialog.getDialog().findViewById(R.id.dialog_error_title)).getText().toString());
    }

    @Test
    public void aRoundWhoseDataCannotBeReadShowsTheErrorAndCloses() {
        // The first JSON argument breaks off partway, so reading the round's data fails when the
        // activity is set up.
        CardRoundActivity round = Robolectric.buildActivity(CardRoundActivity.class, CardRoundActivity.newIntent(
                RuntimeEnvironment.getApplication(), "{\"idRound\": ", "{}", false)).setup().get();
        // Runs the posted work so the error dialog is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) round.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        assertEquals("Algo salió mal", ((TextView) dialog.getDialog().findViewById(R.id.dialog_error_title)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the dialog's action finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(round.isFinishing());
    }

    @Test
    public void theRoundsOpenedFromTheRankingMenuReloadAfterARound() throws InterruptedException {
        NavigationActivity activity = tournamentsTab("ana@example.org");
        Fragment first = enterCurrentTournament(activity);
        // The ranking replaces the rounds fragment in the container.
        shadowOf(activity).clickMenuItem(R.id.action_ranking);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentRankingFrag") != null);
        // Going back to rounds from the menu creates a new rounds fragment, not the first one.
        shadowOf(activity).clickMenuItem(R.id.action_rounds);
        waitUntil(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Accepts only a different instance of the same class with its view made and two
            // rounds loaded, so the test plays from the new fragment.
            return shown != first && shown.getClass() == first.getClass() && shown.getView() != null && roundCount(shown) == 2;
        });
        Fragment rounds = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        ActivityController<CardRoundActivity> round = playRound(activity, rounds, 0);
        timeOut(round.get());
        round.get().onBackPressed();
        closeRound(activity, round);
        // The new fragment must reload after the round's result arrives, which is the point of
        // this test.
        waitUntil(() -> roundButton(rounds, 0).equals("Continuar"));
    }

    /** Opens the previous tournament named name from its card: its ranking screen. */
    private static Fragment openRanking(NavigationActivity activity, String name) {
        // Index 1 is the previous tournaments page.
        View previous = page(activity, 1);
        RecyclerView list = previous.findViewById(R.id.tournament_recycler);
        // card returns null for positions not laid out, so the name searched for must be on a
        // visible card; every matching card is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(card(previous, i), R.id.tournament_name).equals(name)) card(previous, i).performClick();
        }
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TournamentRankingFrag") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("TournamentRankingFrag");
    }

    /** The ranking page of the given type (1 individual, 2 clubs, 3 organizations), on screen. */
    private static View rankingPage(Fragment ranking, int type) {
        ((ViewPager) ranking.getView().findViewById(R.id.tournament_ranking_pager)).setCurrentItem(type - 1);
        // Runs the page change so the page's fragment exists before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : ranking.getChildFragmentManager().getFragments()) {
            // The "is_individual" argument holds the page type as an int (1, 2 or 3); for example,
            // clubs are at pager index 1 and are matched by the value 2.
            if (page.getArguments().getInt("is_individual") == type) return page.getView();
        }
        // Null when no page has that type, such as the clubs page of a tournament that ranks only
        // individuals.
        return null;
    }

    /** The row at position of the ranking page of the given type, once loaded. */
    private static View rankingRow(Fragment ranking, int type, int position) {
        RecyclerView list = rankingPage(ranking, type).findViewById(R.id.ranking_recycler);
        // Rows come from a request, so the test waits until the holder at that position is bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void seeAFinishedTournamentsIndividualClubAndOrganizationRankings() throws Exception {
        NavigationActivity activity = tournamentsTab("ana@example.org");
        Fragment ranking = openRanking(activity, "Copa de otoño");
        // The message layout is shown for a finished tournament.
        assertTrue(ranking.getView().findViewById(R.id.ranking_message_layout).isShown());
        ViewPager pager = ranking.getView().findViewById(R.id.tournament_ranking_pager);
        // Three pages: individual, clubs and organizations.
        assertEquals(3, pager.getAdapter().getCount());

        assertEquals("bruno", text(rankingRow(ranking, 1, 0), R.id.ranking_username));
        View own = rankingRow(ranking, 1, 1);
        assertEquals("ana", text(own, R.id.ranking_username));
        assertEquals("40 puntos · 1 intento", text(own, R.id.ranking_points));
        // The signed-in learner's own row uses a different username colour from the other rows, as
        // the next assertion compares.
        assertEquals(0xff0277bd, ((TextView) own.findViewById(R.id.ranking_username)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) rankingRow(ranking, 1, 0).findViewById(R.id.ranking_username)).getCurrentTextColor());
        // The paginator's next button loads the following page of the individual ranking.
        rankingPage(ranking, 1).findViewById(R.id.paginator_next).performClick();
        waitUntil(() -> text(rankingRow(ranking, 1, 0), R.id.ranking_username).equals("carla"));
        // The first row of the next page shows position 3, so the first page held two rows.
        assertEquals("3", text(rankingRow(ranking, 1, 0), R.id.ranking_position));

        assertEquals("Quechua Sucre", text(rankingRow(ranking, 2, 0), R.id.ranking_club_name));
        // Club points are shown with a decimal, unlike individual points.
        assertEquals("50.0 puntos", text(rankingRow(ranking, 2, 0), R.id.ranking_points));
        assertEquals("Colegio Juana Azurduy", text(rankingRow(ranking, 3, 0), R.id.ranking_org_name));
        assertEquals("Unidad Educativa Tupac Katari", text(rankingRow(ranking, 3, 1), R.id.ranking_org_name));

        // a private tournament ranks individuals only
        activity.onBackPressed();
        Fragment privateRanking = openRanking(activity, "Práctica de aymara");
        // A private tournament's pager has a single page, the individual one.
        assertEquals(1, ((ViewPager) privateRanking.getView().findViewById(R.id.tournament_ranking_pager)).getAdapter().getCount());

        // a pull without the server stops the spinner and offers a reload
        rankingRow(privateRanking, 1, 0);
        standIn.server.stop();
        // The ranking's refresh view has its own id, different from the tournament list's.
        SwipeRefreshLayout refresh = rankingPage(privateRanking, 1).findViewById(R.id.ranking_refresh);
        ClubJobsTest.pullDown(refresh);
        waitUntil(() -> rankingPage(privateRanking, 1).findViewById(R.id.reload_frame).isShown());
        assertFalse(refresh.isRefreshing());
    }
}
