/*
 * Runs an untimed lesson whose cards come from one of two sources, picked by the lessonType extra.
 * Type 1 fetches the whole lesson by version id. Type 2 parses a Lesson from the intent's JSON and
 * then fetches its cards by lesson id. Both paths store the cards and call the inherited
 * initCards. Each answer may insert a feedback card, and then the adapter and progress bar are
 * refreshed before advancing. When the lesson ends, the activity returns RESULT_OK with a reload
 * flag and finishes.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import com.google.gson.Gson;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Lesson activity to load lesson and execute exercises
 */

public class CardLessonActivity extends CardBaseActivity implements HasSupportFragmentInjector {

    /**
     * Key for the boolean put in the result intent by onLessonCompleted, so the caller can read
     * whether to reload.
     */
    public static final String KEY_RELOAD = "bo.oei.xinka.lenguas.activities.card.reload";
    public static final String KEY_VERSION_ID = "bo.oei.xinka.lenguas.activities.card.versionId";
    /**
     * Package-private; CardReviewActivity writes and reads the same string as a literal, so the
     * two must stay equal.
     */
    static final String KEY_DATA = "bo.oei.xinka.lenguas.activities.card.jsonData";
    private static final String KEY_LESSON_TYPE = "bo.oei.xinka.lenguas.activities.card.lessonType";

    /**
     * Assigned from outside by CardLessonMembersInjector, which is why the field is
     * package-private rather than private.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    /**
     * The values passed here are the only source of versionId, lessonType and the lesson JSON;
     * jsonData is read only when lessonType is 2.
     */
    public static Intent newIntent(Context context, int lessonType, int versionId, String jsonData) {
        Intent intent = new Intent(context, CardLessonActivity.class);
        intent.putExtra(KEY_LESSON_TYPE, lessonType);
        intent.putExtra(KEY_VERSION_ID, versionId);
        intent.putExtra(KEY_DATA, jsonData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        // Both values are read before super.onCreate, so they are already set when the base
        // class's creation steps run; a missing extra gives 0.
        versionId = getIntent().getIntExtra(KEY_VERSION_ID, 0);

        // A lessonType of 0 or any value other than 1 or 2 matches no case in loadCards, so no
        // cards are loaded.
        lessonType = getIntent().getIntExtra(KEY_LESSON_TYPE, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    void addEndCards() {
        cards.add(LessonCard.createLessonComplete());
    }

    @Override
    void onCardsReady() {
        setupUntimedMode();
    }

    @Override
    void loadCards() {
        // 1: lesson loaded by version id, 2: lesson passed as JSON
        switch (lessonType) {
            // Case 1 loads the full lesson and takes its cards directly from it.
            case 1:
                loadLesson();
                break;
            // Case 2 takes only the description and id from the JSON; the cards themselves are
            // still fetched from the repository.
            case 2:
                String lessonJSON = getIntent().getStringExtra(KEY_DATA);
                Lesson lesson = new Gson().fromJson(lessonJSON, Lesson.class);
                lessonDescription = lesson.getDescription();
                lessonId = lesson.getIdLesson();
                loadLessonCards(lessonId);
                break;
        }
    }

    @Override
    void onUserResponse(String userResponse, boolean isRightResponse, boolean hasImage) {
        // A right answer at position 3 puts its feedback card at index 4, so it is the next page
        // shown.
        int currentPosition = viewPager.getCurrentItem();
        if(isRightResponse) {
            cards.add(currentPosition + 1, LessonCard.createFeedbackCard(userResponse, hasImage));
        } else if(!containsWrongResponse(userResponse)){
            wrongResponses.add(userResponse);
            // Inserting at size - 1 puts the card before the current last card: with 10 cards it
            // lands at index 9, and the old last card moves to index 10.
            cards.add(cards.size() - 1, LessonCard.createFeedbackCard(userResponse, hasImage));
        }

        // The adapter only swaps its list here; notifyDataSetChanged makes it rebuild its pages,
        // because its getItemPosition returns POSITION_NONE.
        pagerAdapter.setCards(cards);
        pagerAdapter.notifyDataSetChanged();
        // The max is size - 1, so with 11 cards the bar runs from 0 to 10.
        progressBar.setMax(cards.size() - 1);
        progressBar.setProgress(currentPosition);

        advanceAfterResponse();
    }

    private void loadLesson() {
        // The fetch runs on the io scheduler and its result is delivered on the main thread, where
        // the card list and views are changed; the disposable is kept in disposables.
        Disposable disposable = repository
                .getLesson(versionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLessonLoaded, this::onRequestError);

        disposables.add(disposable);
    }

    private void onLessonLoaded(Lesson lesson) {
        // This list is later changed with add by addEndCards and onUserResponse, so it must
        // support insertion.
        cards = lesson.getLessonCards();
        lessonDescription = lesson.getDescription();
        lessonId = lesson.getIdLesson();

        initCards();
    }


    private void loadLessonCards(int lessonId) {
        // Same threading as loadLesson, but only the card list is returned, so the description and
        // id set in loadCards are kept.
        Disposable disposable = repository
                .getLessonCards(lessonId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardsLoaded, this::onRequestError);

        disposables.add(disposable);
    }


    private void onCardsLoaded(List<LessonCard> lessonCards) {
        cards = lessonCards;
        initCards();
    }

    @Override
    public void onLessonCompleted(boolean reload) {
        // The reload flag is the only extra returned to the caller.
        Intent intent = new Intent();
        intent.putExtra(KEY_RELOAD, reload);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean checkCardCompleted(int position) {
        // Always false for lessons, unlike the round activity, which uses this check to start a
        // timer.
        return false;
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }
}
