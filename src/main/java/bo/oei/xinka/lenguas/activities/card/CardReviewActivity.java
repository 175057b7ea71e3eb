/*
 * Reviews a set of cards passed as one JSON list in the intent, with no network fetch. If parsing
 * the list or initializing the cards throws, it shows an error dialog. The review is untimed and
 * ends with a review-end card. Answers are handled as in a lesson: a right answer inserts a
 * feedback card next, and each distinct wrong answer inserts one before the last card.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Activities class to review lesson items
 * <p>
 * The cards to review are passed as a JSON list in the intent data.
 */

public class CardReviewActivity extends CardBaseActivity implements HasSupportFragmentInjector {

    /**
     * Assigned from outside by CardReviewMembersInjector.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    public static Intent newIntent(Context context, String jsonData) {
        Intent intent = new Intent(context, CardReviewActivity.class);
        // The same string as CardLessonActivity.KEY_DATA, written here as a literal; loadCards
        // reads it back.
        intent.putExtra("bo.oei.xinka.lenguas.activities.card.jsonData", jsonData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    void addEndCards() {
        cards.add(LessonCard.createReviewEnd());
    }

    @Override
    void onCardsReady() {
        setupUntimedMode();
    }

    @Override
    void loadCards() {
        String cardsJSON = getIntent().getStringExtra("bo.oei.xinka.lenguas.activities.card.jsonData");
        // The anonymous TypeToken subclass keeps the generic List<LessonCard> type, which Gson
        // needs to build LessonCard elements instead of maps.
        Type listType = new com.google.gson.reflect.TypeToken<List<LessonCard>>() {
        }.getType();

        // initCards is inside the try, so an exception it throws also ends in the error dialog,
        // not only a parse failure.
        try {
            cards = gson.fromJson(cardsJSON, listType);
            initCards();
        }catch (Exception e){
            showErrorDialog(getString(R.string.dialog_practice_error), getString(R.string.dialog_error_card_desc));
        }
    }

    @Override
    void onUserResponse(String userResponse, boolean isRightResponse, boolean hasImage) {
        int currentPosition = viewPager.getCurrentItem();
        if(isRightResponse){
            // The feedback card goes right after the current card, so it is the next page shown.
            cards.add(currentPosition + 1, LessonCard.createFeedbackCard(userResponse, hasImage));
        } else {
            // Duplicates are skipped through wrongResponses, so repeating the same wrong answer
            // adds no second card.
            if(!containsWrongResponse(userResponse)) {
                wrongResponses.add(userResponse);
                cards.add(cards.size()-1, LessonCard.createFeedbackCard(userResponse, hasImage));
            }
        }

        pagerAdapter.setCards(cards);
        pagerAdapter.notifyDataSetChanged();
        progressBar.setMax(cards.size() - 1);
        progressBar.setProgress(currentPosition);

        advanceAfterResponse();
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public boolean checkCardCompleted(int position) {
        return false;
    }
}
