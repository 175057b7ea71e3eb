/*
 * Plays a tournament round built from the Round and Tournament JSON in the intent. The round cards
 * are fetched with a token: either a new token, which is requested and saved, or the saved one
 * when restoring. Once the cards are ready, a restore reloads the saved answers and jumps past
 * them, while a new round saves an empty answer for the first card. Each time the current card
 * reports completion, a 13000 timer starts. Each selection cancels the timer, plays a sound,
 * registers and saves the answer, and moves on, with no feedback cards. inputLocked ties the
 * restore steps to checkCardCompleted.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.exceptions.RoundException;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;
import bo.oei.xinka.lenguas.models.tournament.Round;
import bo.oei.xinka.lenguas.models.tournament.RoundRequest;
import bo.oei.xinka.lenguas.models.tournament.Tournament;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Tournament round activity
 * <p>
 * Same base as the lesson activity.
 * <p>
 * The main difference is in the round response management instead of the registration of the
 * user response as feedback cards.
 */

public class CardRoundActivity extends CardBaseActivity implements HasSupportFragmentInjector {

    /**
     * Assigned from outside by CardRoundMembersInjector.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    /**
     * Stays null if the JSON is missing or fails to parse, which loadCards checks.
     */
    private Round round;
    /**
     * True when the round resumes from a saved token and saved answers instead of starting fresh.
     */
    private boolean roundRestore;
    /**
     * Stays null on missing or bad JSON; addEndCards and hasPrizeOrBanner read it, so they run
     * only after the check in loadCards.
     */
    private Tournament tournament;
    /**
     * While true, checkCardCompleted starts no timer. It is set during a restore until
     * restoreProgress succeeds.
     */
    private boolean inputLocked = false;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    /**
     * The round and tournament are passed as JSON strings and parsed in onCreate.
     */
    public static Intent newIntent(Context context, String jsonRound, String jsonTournament, boolean roundRestore) {
        Intent intent = new Intent(context, CardRoundActivity.class);
        intent.putExtra("bo.oei.xinka.lenguas.activities.card.jsonRound", jsonRound);
        intent.putExtra("bo.oei.xinka.lenguas.activities.card.roundRestore", roundRestore);
        intent.putExtra("bo.oei.xinka.lenguas.activities.card.tournament", jsonTournament);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        // A missing extra gives false, so the round starts fresh.
        roundRestore = getIntent().getBooleanExtra("bo.oei.xinka.lenguas.activities.card.roundRestore", false);
        String roundJSON = getIntent().getStringExtra("bo.oei.xinka.lenguas.activities.card.jsonRound");
        String tournamentJSON = getIntent().getStringExtra("bo.oei.xinka.lenguas.activities.card.tournament");

        // Both objects are parsed before super.onCreate because loadCards and addEndCards use
        // them. On failure, or when one is missing, loadCards shows the error instead.
        try {
            round = gson.fromJson(roundJSON, Round.class);
            tournament = gson.fromJson(tournamentJSON, Tournament.class);
        } catch (Exception e) {
            Log.e("CardRoundActivity", "onCreate: Error parsing json round", e);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    void loadCards() {
        // Stops before any network call if either object is missing, so round and tournament are
        // non-null in every later step.
        if (round == null || tournament == null) {
            showErrorDialog(getString(R.string.dialog_first_lesson_error), getString(R.string.dialog_network_error_desc));
            return;
        }
        if (roundRestore) {
            // The saved token is reused instead of requesting a new one, so the same round session
            // continues.
            requestRoundWithToken(repository.getSavedRoundToken());
            // Set after subscribing, but the result arrives through a main-thread observeOn, so
            // onCardsLoaded cannot run before the lock is set.
            inputLocked = true;
        } else {
            loadRound();
        }
    }

    private void loadRound() {
        // The token request is chained to the card request: the token is saved first, so a later
        // restore can reuse it, and is then sent in the RoundRequest. The token uses getIdRound,
        // while the cards use getId.
        Disposable disposable = repository.requestRoundToken(round.getIdRound())
                .flatMap(s -> {
                    repository.saveRoundToken(s);
                    RoundRequest request = new RoundRequest(s);
                    return repository.getRoundCards(round.getId(), request);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardsLoaded, this::onRoundError);

        disposables.add(disposable);
    }

    private void requestRoundWithToken(String token) {
        RoundRequest request = new RoundRequest(token);
        Disposable disposable = repository.getRoundCards(round.getId(), request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardsLoaded, this::onRoundError);

        disposables.add(disposable);
    }

    /**
     * A RoundException shows the round error dialog; any other error, such as a network failure,
     * shows the network dialog.
     */
    private void onRoundError(Throwable throwable) {
        Log.e("CardRoundActivity", "requestError: error getting rounds", throwable);
        if (throwable instanceof RoundException) {
            showErrorDialog(getResources().getString(R.string.round_error_dialog_title), getResources().getString(R.string.round_error_dialog_desc));
        } else {
            showErrorDialog(getResources().getString(R.string.dialog_network_error), getResources().getString(R.string.dialog_network_error_desc));
        }
    }

    private void onCardsLoaded(List<LessonCard> lessonCards) {
        cards = lessonCards;
        initCards();
    }

    @Override
    void addEndCards() {
        // The round-end card always follows the round cards; the tournament info card is added
        // after it only when there is a prize or banner.
        cards.add(LessonCard.createRoundEnd());
        if (hasPrizeOrBanner()) {
            String tournamentJson = gson.toJson(tournament);
            cards.add(LessonCard.createTournamentInfo(tournamentJson));
        }
    }

    private boolean hasPrizeOrBanner() {
        // True when either the prize or the banner is a non-empty string; null and "" both count
        // as absent.
        return (tournament.getPrize() != null && !tournament.getPrize().isEmpty()) || (tournament.getBanner() != null && !tournament.getBanner().isEmpty());
    }

    @Override
    void onCardsReady() {
        if (roundRestore) {
            restoreProgress();
        } else {
            // A new round starts by saving an empty, not-right answer for the first card.
            saveRoundAnswer(cards.get(0).getIdLessonCard(), "", false);
        }

        headerView.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // On the round-end page the timer view is hidden, and no new timer starts from
                // this listener.
                if (String.valueOf(cards.get(position).getCatCardType()).equals("LESSON_ROUND_END")) {
                    timerView.setVisibility(View.GONE);
                    return;
                }
                super.onPageSelected(position);
            }
        });
    }

    private void restoreProgress() {
        String responses = repository.getSavedResponses();
        try {
            cardAnswers = CardAnswer.deserializeResponses(responses);
            // Jumps to the first card after the saved answers; for example, 3 saved answers move
            // the pager to index 3, the fourth card.
            viewPager.setCurrentItem(cardAnswers.size());
            // Unlocked only on success; if restoring fails, the lock stays on, so
            // checkCardCompleted starts no timers.
            inputLocked = false;
        } catch (Exception e) {
            Log.w("CardRoundActivity", "restoreRound: Error restoring rounds", e);
            showErrorDialog(getResources().getString(R.string.round_error_dialog_title), getResources().getString(R.string.round_error_restore_desc));
        }
    }

    //Custom behavior: Don't save the response selected.
    @Override
    void onUserResponse(String userResponse, boolean isRightResponse, boolean hasImage) {
    }

    @Override
    public void onResponseSelected(String selectedResponse, String validResponse, boolean isInstant, boolean hasImage) {
        if (responseTimer != null && responseTimer.running) {
            responseTimer.cancel();
        }

        // The selected text must be non-null, since equals is called on it.
        boolean isRight = selectedResponse.equals(validResponse);
        onResponseResult(isRight, selectedResponse);
        registerAnswer(selectedResponse, isRight);
        saveRoundAnswer(getCurrentCardId(), selectedResponse, isRight);
        moveToNextCard();
    }

    @Override
    public void onAlternateResponseSelected(String selectedResponse, String validResponse, String alternateResponse, boolean isInstant, boolean hasImage) {
        if (responseTimer != null && responseTimer.running) {
            responseTimer.cancel();
        }

        boolean isRight = selectedResponse.equals(validResponse);
        // Right or wrong is judged by the selected response, but the sound key and the registered
        // answer use the alternate response; the saved round answer still stores the selected one.
        onResponseResult(isRight, alternateResponse);
        registerAnswer(alternateResponse, isRight);
        saveRoundAnswer(getCurrentCardId(), selectedResponse, isRight);
        moveToNextCard();
    }

    @Override
    public boolean checkCardCompleted(int position) {
        // Only the page that is currently shown can start a timer, and only while input is not
        // locked; the return value tells whether it did.
        if (viewPager.getCurrentItem() == position && !inputLocked) {
            // The timer progress is reset and any running timer is cancelled, so only one timer
            // counts down for the current card.
            resetTimerProgress();
            if (responseTimer != null && responseTimer.running) {
                responseTimer.cancel();
            }

            responseTimer = new ResponseTimer(13000L);
            responseTimer.start();
            return true;
        }
        return false;
    }

    @Override
    void onResponseResult(boolean success, String key) {
        if (success) {
            repository.playCorrectSound();
        } else {
            repository.playWrongSound();
        }
    }

    @Override
    public void onCardsFinished() {
        // With 10 cards and the info card last at index 9, finishing on the round-end card at
        // index 8 moves on to the info card, and finishing at index 9 ends the activity. Without a
        // prize or banner, the activity ends right away.
        if (hasPrizeOrBanner() && viewPager.getCurrentItem() < cards.size() - 1) {
            moveToNextCard();
        } else {
            // The result carries no extras; RESULT_OK only tells the caller the round ended.
            setResult(RESULT_OK);
            finish();
        }
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }
}
