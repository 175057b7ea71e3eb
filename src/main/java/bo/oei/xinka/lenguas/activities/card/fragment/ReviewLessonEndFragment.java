/*
 * Ends a review session by sending the tallied progress to the repository. Once the save succeeds,
 * it enables a continue button and animates any new points.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;

/**
 * Same texts and request as practice, but it sends through saveReviewProgress.
 */
public class ReviewLessonEndFragment extends LessonEndFragment {
    public static ReviewLessonEndFragment newInstance() {
        return new ReviewLessonEndFragment();
    }

    @Override
    void bindViews() {
        titleText.setText(R.string.lesson_end_practice_title);
        congratsText.setText(R.string.lesson_end_practice);
        actionButton.setText(getResources().getString(R.string.continue_button));
    }

    @Override
    void submitProgress() {
        showSaving();
        // Runs on the io scheduler and delivers on the main thread, because onProgressSaved
        // updates views. Any error opens the network error dialog.
        io.reactivex.disposables.Disposable disposable = repository.saveReviewProgress(buildProgressRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onProgressSaved,
                        e -> {
                            showNetworkError();
                        });
        // Held in the base composite so onDetach cancels it.
        disposables.add(disposable);
    }

    private ProgressRequest buildProgressRequest() {
        int userId = repository.getUserId();
        int versionId = repository.getVersionId();
        // Fixed prefix, then user id, version id and summary. For example, user 7, version 3 and
        // summary "k:1:0|" append "73k:1:0|" after the prefix.
        String rawHash = "PRACTICE_SALT_PLACEHOLDER" + userId + versionId + progressSummary;
        String hash = repository.hash(rawHash);
        String answers = serializeAnswers();

        return new ProgressRequest(
                versionId,
                versionId,
                progressSummary,
                hash,
                latitude,
                longitude,
                answers);
    }

    private void onProgressSaved(ProgressResponse response) {
        // A response that arrives after detach is dropped without touching views.
        if (!isAdded()) {
            return;
        }
        nextActionText.setText(R.string.lesson_end_saved_successful);
        actionButton.setEnabled(true);
        actionButton
                .setOnClickListener((View v) -> gameCallback.onContinueClicked());

        showNewPoints(response);
    }
}
