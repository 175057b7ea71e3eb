/*
 * Runs a timed practice for a version. It fetches the practice cards and starts only if there are
 * more than 13 of them; otherwise it shows an error dialog. The header is hidden and a timer view
 * is shown. The first card gets a 15000 timer, and each later page gets a new 13000 timer until
 * the practice-end card, where the timer view is hidden. A selection cancels the running timer and
 * sets a 1000 next-card delay before the base handling. Answers add no feedback cards and only
 * move ahead, and right or wrong answers play a sound.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Different implementation of the activity to  the basic lesson entity
 * <p>
 * Practice cards of a version are answered against a timer per card.
 */
public class CardPracticeActivity extends CardBaseActivity implements HasSupportFragmentInjector {

    /**
     * Assigned from outside by CardPracticeMembersInjector.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    /**
     * Same string as CardLessonActivity.KEY_VERSION_ID, so the same extra name is used for both
     * activities.
     */
    public static final String KEY_VERSION_ID = "bo.oei.xinka.lenguas.activities.card.versionId";

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    public static Intent newIntent(Context context, int versionId) {
        Intent intent = new Intent(context, CardPracticeActivity.class);
        intent.putExtra(KEY_VERSION_ID, versionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        // Read before super.onCreate so versionId is set for loadCards; a missing extra gives 0.
        versionId = getIntent().getIntExtra(KEY_VERSION_ID, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    void addEndCards() {
        cards.add(LessonCard.createPracticeEnd());
    }

    @Override
    void onCardsReady() {
        headerView.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);
        // The first card's timer is built here with 15000, while every later card gets 13000 in
        // the page listener.
        responseTimer = new ResponseTimer(15000L);
        responseTimer.start();
        setupPager();
    }

    private void setupPager(){
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Cancels the previous card's timer before its reference is replaced; otherwise
                // the old timer would keep running with nothing left to cancel it.
                responseTimer.cancel();

                // String.valueOf turns a null type into "null", so equals never throws on a card
                // without a type.
                if (String.valueOf(cards.get(position).getCatCardType()).equals("LESSON_PRACTICE_END")) {
                    timerView.setVisibility(View.GONE);
                    return;
                }

                responseTimer = new ResponseTimer(13000L);
                responseTimer.start();

                super.onPageSelected(position);
            }
        });
    }

    @Override
    void loadCards() {
        Disposable disposable = repository
                .getPracticeCards(versionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardsLoaded, this::onRequestError);

        disposables.add(disposable);
    }

    @Override
    public void onUserResponse(String userResponse, boolean isRightResponse, boolean hasImage) {
        advanceAfterResponse();
    }

    @Override
    public void onAlternateResponseSelected(String selectedResponse, String validResponse, String alternateResponse, boolean isInstant, boolean hasImage) {
        // The timer may be null or already stopped, so it is cancelled only when it exists and is
        // running.
        if (responseTimer != null && responseTimer.running) {
            responseTimer.cancel();
        }
        // The delay is set before calling the base handler, so the base handler's move to the next
        // card uses the 1000 value.
        setNextCardDelay(1000L);
        super.onAlternateResponseSelected(selectedResponse, validResponse, alternateResponse, isInstant, hasImage);
    }

    @Override
    public void onResponseSelected(String selectedResponse, String validResponse, boolean isInstant, boolean hasImage) {
        if (responseTimer != null && responseTimer.running) {
            responseTimer.cancel();
        }
        setNextCardDelay(1000L);
        super.onResponseSelected(selectedResponse, validResponse, isInstant, hasImage);
    }

    private void onCardsLoaded(List<LessonCard> lessonCards) {
        // More than 13 cards are required: 13 cards show the error dialog, and 14 start the
        // practice.
        if (lessonCards.size() > 13) {
            cards = lessonCards;
            // Practice has no lesson of its own, so the description is empty and the version id
            // takes the place of the lesson id.
            lessonDescription = "";
            lessonId = versionId;
            initCards();
        } else {
            showPracticeError();
        }
    }

    private void showPracticeError() {
        String title = getResources().getString(R.string.dialog_practice_error);
        String desc = getResources().getString(R.string.dialog_practice_error_desc);
        TooltipHelper.showDialog(getSupportFragmentManager(),title , desc);
    }

    @Override
    protected void onResponseResult(boolean success, String key) {
        // Only a sound is played; the key is ignored, unlike in base flows that may record the
        // response.
        if (success) {
            repository.playCorrectSound();
        } else {
            repository.playWrongSound();
        }
    }

    @Override
    public boolean checkCardCompleted(int position) {
        // Always false, so the base never treats a practice card as completed through this check.
        return false;
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }
}
