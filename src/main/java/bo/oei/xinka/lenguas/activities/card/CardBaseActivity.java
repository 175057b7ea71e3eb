/*
 * Runs a round of cards for its subclasses: onCreate binds the views and calls loadCards, and the
 * subclass fills cards and calls initCards, which appends the end cards, builds the pager adapter,
 * sizes the progress bar and hands over through onCardsReady. Card pages answer through
 * checkAnswer or submitAnswer; both reach onAnswer, which stores the answer under the card on
 * screen, plays a sound, counts it in cardProgress and then calls onUserResponse. Countdown ticks
 * and delayed card moves share one main-thread handler, which onDestroy empties before clearing
 * disposables.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.fragment.CardHints;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;
import bo.oei.xinka.lenguas.auth.LoginContainerFragment;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardGameCallback;
import bo.oei.xinka.lenguas.helpers.callbacks.card.NavigationCallback;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardCallback;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.helpers.view.CustomViewPager;
import bo.oei.xinka.lenguas.models.game.CardProgress;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common base of the card screens: lesson, practice, review and tournament round. The cards show
 * in a pager the user cannot swipe, under a progress bar; the header offers hints on the card on
 * screen, and timed modes show a countdown (ResponseTimer) in its place. Errors show in the
 * error dialog (ErrorDialog), whose close ends the screen.
 * <p>
 * The card pages report to this activity: each answer counts toward the right and wrong counts of
 * its key item and is kept as the answer to its card, then the subclass reacts (onUserResponse) and
 * the pager moves on. Subclasses load the cards (loadCards, then initCards with cards set), append
 * their end cards and pick their mode (onCardsReady).
 */
public abstract class CardBaseActivity extends AppCompatActivity implements CardCallback, CardGameCallback,
        NavigationCallback, NavigationListener, TooltipHelper.AuthFlowListener {

    private static final String TAG = "CardBaseActivity";

    // Set by CardBaseMembersInjector before onCreate
    LenguasRepository repository;
    /**
     * Cleared in onDestroy, which disposes every subscription still held, so a load that finishes
     * late does not call back into this activity.
     */
    CompositeDisposable disposables;
    Gson gson;

    /**
     * versionId, lessonType and lessonId must be set before initCards, which passes them unchanged
     * to the adapter.
     */
    int versionId;
    int lessonType;
    int lessonId;
    String lessonDescription = "";
    /**
     * The pager's pages in order, end cards included; getCurrentCardId and onTimeUp index it by
     * pager position, so it must line up with the adapter's pages.
     */
    List<LessonCard> cards = new ArrayList<>();
    List<String> wrongResponses = new ArrayList<>();
    /**
     * The answer to each card, keyed by the card's id.
     */
    SparseArray<CardAnswer> cardAnswers = new SparseArray<>();
    /**
     * Right and wrong counts per key item, in the order each key was first answered;
     * getCardProgress returns this map itself. A key answered right and then wrong ends with one
     * of each.
     */
    private final Map<String, CardProgress> cardProgress = new LinkedHashMap<>();

    CustomViewPager viewPager;
    CardPagerAdapter pagerAdapter;
    ProgressBar progressBar;
    View headerView;
    View timerView;
    ResponseTimer responseTimer;
    private ProgressBar timerProgress;

    /**
     * Shared by ResponseTimer ticks and advanceAfterResponse, so onDestroy can drop both with one
     * call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in ms before advancing after an answer; a change through setNextCardDelay applies only
     * to moves posted afterwards.
     */
    private long nextCardDelay = 1500L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        viewPager = findViewById(R.id.card_view_pager);
        progressBar = findViewById(R.id.card_progress_bar);
        headerView = findViewById(R.id.card_header);
        timerView = findViewById(R.id.card_timer);
        timerProgress = findViewById(R.id.card_timer_progress);
        // Taps do nothing until initCards has built pagerAdapter.
        findViewById(R.id.card_hint_button).setOnClickListener(v -> showHints());

        // Called last, once every view is bound, because a subclass may reach initCards, which
        // uses viewPager and progressBar, straight away.
        loadCards();
    }

    @Override
    protected void onDestroy() {
        // Pending card moves and timer ticks are dropped first, so neither runs on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        super.onDestroy();
    }

    /////
    // Subclass hooks
    /////

    /**
     * Starts loading the cards; once they are in cards, the subclass calls initCards.
     */
    abstract void loadCards();

    /**
     * Appends the end card(s) to cards.
     */
    abstract void addEndCards();

    /**
     * The pager holds the cards: the subclass sets up its mode.
     */
    abstract void onCardsReady();

    /**
     * An answer was counted: userResponse is its key, and the subclass adds feedback cards and
     * moves on.
     */
    abstract void onUserResponse(String userResponse, boolean isRightResponse, boolean hasImage);

    /**
     * Sounds an answer right or wrong.
     */
    void onResponseResult(boolean success, String key) {
        if (success) {
            repository.playCorrectSound();
        } else {
            repository.playWrongSound();
        }
    }

    /////
    // Cards and pager
    /////

    void initCards() {
        // End cards are appended before the adapter is built, so the adapter and the progress
        // maximum both include them.
        addEndCards();
        // The adapter's last two numbers are what the lesson end page is built with
        // (LessonEndEnrollFragment.newInstance): the version and the lesson type.
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards, progressBar, viewPager,
                lessonDescription, lessonId, versionId, lessonType, gson);
        viewPager.setAdapter(pagerAdapter);
        // The maximum is the last page index: 8 cards plus 2 end cards give 10 pages and a maximum
        // of 9.
        progressBar.setMax(cards.size() - 1);
        // Runs after setAdapter, so the subclass can already move the pager.
        onCardsReady();
    }

    void setupUntimedMode() {
        headerView.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.GONE);
    }

    void onRequestError(Throwable error) {
        Log.e(TAG, "onRequestError: the cards could not be loaded", error);
        showErrorDialog(getString(R.string.dialog_network_error), getString(R.string.dialog_network_error_desc));
    }

    boolean containsWrongResponse(String response) {
        return wrongResponses.contains(response);
    }

    void setNextCardDelay(long delay) {
        nextCardDelay = delay;
    }

    /**
     * Moves to the next card once the answer has been seen (nextCardDelay ms).
     */
    void advanceAfterResponse() {
        // Each call posts its own move, so two answers within the delay advance two pages.
        handler.postDelayed(this::moveToNextCard, nextCardDelay);
    }

    void moveToNextCard() {
        int next = viewPager.getCurrentItem() + 1;
        // On the last page nothing happens, so the final end card stays on screen.
        if (next < cards.size()) {
            viewPager.setCurrentItem(next);
        }
    }

    int getCurrentCardId() {
        // Reads the card at the pager's current position, so it must run before the pager moves on
        // from the answered card.
        return cards.get(viewPager.getCurrentItem()).getIdLessonCard();
    }

    /////
    // Answers
    /////

    public void onResponseSelected(String selectedResponse, String validResponse, boolean isInstant, boolean hasImage) {
        // A chosen option is its own key item; the match is exact and case-sensitive, and
        // selectedResponse must not be null.
        onAnswer(selectedResponse, selectedResponse, selectedResponse.equals(validResponse), hasImage);
    }

    /**
     * An answer typed or built: it is right when it equals validResponse, and it counts toward
     * alternateResponse, the card's key item.
     */
    public void onAlternateResponseSelected(String selectedResponse, String validResponse, String alternateResponse, boolean isInstant, boolean hasImage) {
        // Here the stored answer and the counted key differ: typing casa on a card whose key item
        // is k7 stores casa but counts toward k7.
        onAnswer(selectedResponse, alternateResponse, selectedResponse.equals(validResponse), hasImage);
    }

    private void onAnswer(String answer, String key, boolean right, boolean hasImage) {
        // Stored first, while the pager still shows the answered card; a second answer to the same
        // card replaces the first.
        cardAnswers.put(getCurrentCardId(), new CardAnswer(answer, right));
        onResponseResult(right, key);
        registerAnswer(key, right);
        // Last, because the subclass may add cards or advance, which changes the card on screen.
        onUserResponse(key, right, hasImage);
    }

    /**
     * Counts an answer toward the right or wrong count of its key.
     */
    void registerAnswer(String key, boolean right) {
        CardProgress progress = cardProgress.get(key);
        // The first answer for a key creates its entry; later answers update that same object.
        if (progress == null) {
            progress = new CardProgress();
            cardProgress.put(key, progress);
        }
        if (right) {
            progress.setRightCount(progress.getRightCount() + 1);
        } else {
            progress.setWrongCount(progress.getWrongCount() + 1);
        }
    }

    /**
     * Keeps the round's answer to a card and saves all of them, so that an interrupted round can
     * be restored (CardAnswer.deserializeResponses reads them back).
     */
    void saveRoundAnswer(int cardId, String answer, boolean right) {
        cardAnswers.put(cardId, new CardAnswer(answer, right));
        // Every stored answer is serialized each time, so the saved string holds the whole round
        // so far.
        repository.saveResponses(serializeAnswers(cardAnswers));
    }

    /**
     * One "cardId:answer:flag|" entry per answer, flag 1 for a right answer.
     */
    static String serializeAnswers(SparseArray<CardAnswer> answers) {
        // SparseArray iterates keys in ascending order: card 9 wrong with an empty answer and card
        // 5 right with si give 5:si:1|9::0|.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answers.size(); i++) {
            CardAnswer answer = answers.valueAt(i);
            sb.append(answers.keyAt(i)).append(':').append(answer.getAnswer()).append(':')
                    .append(answer.isCorrect() ? 1 : 0).append('|');
        }
        return sb.toString();
    }

    /////
    // Timer
    /////

    void resetTimerProgress() {
        timerProgress.setProgress(timerProgress.getMax());
    }

    /**
     * Time ran out on the card on screen: it counts as an empty, wrong answer to its key item.
     */
    void onTimeUp() {
        String key = cards.get(viewPager.getCurrentItem()).getIdKeyItem();
        // Takes the same path as a typed answer, so the timeout is stored, sounded and counted
        // like any other.
        onAlternateResponseSelected("", key, key, false, false);
    }

    /**
     * The countdown of a timed card: the timer bar drains over millis ms, then onTimeUp. running
     * stays true from start until time is up or the timer is cancelled.
     */
    class ResponseTimer implements Runnable {

        /**
         * Countdown length in ms; run divides by it, so it must not be zero.
         */
        private final long millis;
        private long end;
        boolean running;

        ResponseTimer(long millis) {
            this.millis = millis;
        }

        void start() {
            running = true;
            // uptimeMillis does not jump when the wall clock is changed, so the deadline stays
            // fixed.
            end = SystemClock.uptimeMillis() + millis;
            run();
        }

        void cancel() {
            running = false;
            // With the pending tick removed, onTimeUp will not fire for this countdown.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Clamped at zero, so a late tick reads as no time left.
            long left = Math.max(end - SystemClock.uptimeMillis(), 0);
            // Multiplies in long before dividing: with millis 10000, a bar maximum of 100 and 2500
            // ms left, the bar shows 25.
            timerProgress.setProgress((int) (left * timerProgress.getMax() / millis));
            if (left > 0) {
                // Ticks every 100 ms at most, or exactly when less time remains, so the last tick
                // lands on the deadline.
                handler.postDelayed(this, Math.min(left, 100L));
            } else {
                running = false;
                onTimeUp();
            }
        }
    }

    /////
    // Card pages (CardCallback)
    /////

    @Override
    public void checkAnswer(String id, String choice, boolean isInstant, boolean hasImage) {
        // The page's id is the valid response and choice is what the user picked.
        onResponseSelected(choice, id, isInstant, hasImage);
    }

    @Override
    public void submitAnswer(String answer, String input, String idKey, boolean isInstant, boolean hasImage) {
        // input is what the user entered, answer the valid response and idKey the item the answer
        // counts toward.
        onAlternateResponseSelected(input, answer, idKey, isInstant, hasImage);
    }

    @Override
    public void onNextCard() {
        moveToNextCard();
    }

    @Override
    public void onPrizeAccepted() {
        onCardsFinished();
    }

    @Override
    public void showErrorDialog(String title, String description) {
        TooltipHelper.showDialog(getSupportFragmentManager(), title, description);
    }

    /**
     * The error dialog was closed: the screen cannot go on after an error.
     */
    @Override
    public void onConnectionErrorClosed() {
        finish();
    }

    /**
     * Walks the user through the controls of the card on screen.
     */
    private void showHints() {
        if (pagerAdapter == null) {
            return;
        }
        // Asks the adapter for the page at the current position; pages that do not implement
        // CardHints ignore the tap.
        Object page = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (page instanceof CardHints) {
            ((CardHints) page).showHints(this);
        }
    }

    /////
    // End pages (CardGameCallback, NavigationCallback)
    /////

    @Override
    public SparseArray<CardAnswer> getCardAnswers() {
        return cardAnswers;
    }

    @Override
    public Map<String, CardProgress> getCardProgress() {
        return cardProgress;
    }

    /**
     * The end page shows the results: no timer runs there and the progress bar is full.
     */
    @Override
    public void onResultsShown() {
        if (responseTimer != null) {
            responseTimer.cancel();
        }
        progressBar.setProgress(progressBar.getMax());
    }

    @Override
    public void onContinueClicked() {
        onCardsFinished();
    }

    @Override
    public void onLessonCompleted(boolean reload) {
        onCardsFinished();
    }

    public void onCardsFinished() {
        // Prize, continue and lesson completed all end here with RESULT_OK and no result data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void navigateTo(String target) {
        switch (target) {
            case "LoginContainerFragment":
                // Tagged with the target name, which is the tag onLoginSuccess looks up to dismiss
                // it.
                LoginContainerFragment.newInstance(false).show(getSupportFragmentManager(), target);
                break;
            case "NavigationActivity":
                startActivity(new Intent(this, NavigationActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void openLoginFlow(String screen) {
        TooltipHelper.showAuthPage(screen, getSupportFragmentManager());
    }

    /**
     * The login dialog closes and the pages are built again, so the end page now saves the
     * lesson for the logged-in user.
     */
    @Override
    public void onLoginSuccess() {
        DialogFragment login = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        if (login != null) {
            // AllowingStateLoss lets the dismiss go through even after the activity state has been
            // saved.
            login.dismissAllowingStateLoss();
        }
        pagerAdapter.notifyDataSetChanged();
    }
}
