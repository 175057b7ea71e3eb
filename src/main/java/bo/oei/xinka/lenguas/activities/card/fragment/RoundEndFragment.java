/*
 * Ends a tournament round. It hides the hint icon, keeps the button disabled until the round is
 * saved, and rates the round by the share of correct card answers. It then sends the serialized
 * answers with the round id and the saved round token through saveRound. On success the stored
 * round is cleared, the button continues the game and the awarded points slide in. A maximum score
 * also swaps the image and the congratulation text.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.text.Html;
import android.util.SparseArray;
import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;
import bo.oei.xinka.lenguas.models.tournament.RoundSaveRequest;
import bo.oei.xinka.lenguas.models.tournament.RoundSaveResponse;

public class RoundEndFragment extends LessonEndFragment {

    @Override
    void bindViews() {
        titleText.setText(R.string.round_end_title);
        congratsText.setText(R.string.round_end_description);
        actionButton.setText(getResources().getString(R.string.continue_button));
        actionButton.setEnabled(false);
        hintImage.setVisibility(View.GONE);
    }

    @Override
    protected void showResults() {
        SparseArray<CardAnswer> answers = gameCallback.getCardAnswers();

        int total = answers.size();
        int right = countCorrect(answers);

        float ratio;
        // No answers give ratio 0. For example, 4 correct out of 5 give 0.8 and a 2.4-star rating.
        if (total == 0) {
            ratio = 0;
        } else {
            ratio = right * 1f / total;
        }
        ratingBar.setRating(ratio * 3);

        showConfetti(ratio);
        submitProgress();
    }

    @Override
    void submitProgress() {
        showSaving();
        // Results arrive on the main thread because onRoundSaved updates views. Errors open the
        // network dialog.
        io.reactivex.disposables.Disposable disposable = repository.saveRound(buildRoundSaveRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRoundSaved,
                        e -> {
                            showNetworkError();
                        });
        disposables.add(disposable);
    }

    /**
     * Walks the entries by their keys and counts those marked correct; an empty array gives 0.
     */
    private int countCorrect(SparseArray<CardAnswer> answers) {
        int correct = 0;
        for(int i = 0; i < answers.size(); i++) {
            int pos = answers.keyAt(i);
            CardAnswer answer = answers.get(pos);
            if (answer.isCorrect()) {
                correct++;
            }
        }
        return correct;
    }

    private RoundSaveRequest buildRoundSaveRequest() {
        String answers = serializeAnswers();
        String roundUserKey = repository.getSavedRoundToken();
        int roundId = repository.getRoundId();
        // Only the serialized answers are hashed, with no prefix or ids.
        String hash = repository.hash(answers);
        return new RoundSaveRequest(
                roundId,
                answers,
                hash,
                roundUserKey,
                latitude,
                longitude);
    }

    private void onRoundSaved (RoundSaveResponse response) {
        // The stored round is cleared as soon as the server accepts the save.
        repository.clearRound();
        nextActionText.setText(R.string.lesson_end_saved_successful);
        actionButton.setEnabled(true);
        actionButton
                .setOnClickListener((View v) -> gameCallback.onContinueClicked());

        // The plural form is chosen by the awarded points, which also fill the placeholder. Unlike
        // showNewPoints, this shows a message even for zero points.
        animateText(nextActionText, getResources().getQuantityString(R.plurals.round_user_score,
                response.getNewPoints(),
                response.getNewPoints()));

        if (response.isMaxScore()) {
            showMaxScoreEffect();
        }
    }

    private void showMaxScoreEffect() {
        // Fades the image out over 1 s, switches to the finish icon and fades back in over 1.5 s,
        // while the max-score text slides into the congratulation line.
        lessonImage.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> {
                    lessonImage.setImageResource(R.drawable.icon_round_finish);
                    lessonImage.animate()
                            .alpha(1f)
                            .setDuration(1500)
                            .start();
                }).start();

        animateText(congratsText,
                Html.fromHtml(
                        getResources().getString(R.string.round_max_score)));
    }

}
