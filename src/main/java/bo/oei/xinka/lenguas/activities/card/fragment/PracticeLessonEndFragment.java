/*
 * Ends a practice session. The title, description and continue label are fixed. When the base
 * class calls submitProgress, it builds a progress request from the repository's user and version
 * ids, the summary and the serialized answers, and sends it through savePracticeProgress. On
 * success the button is enabled and continues the game when tapped, and any new points are
 * animated.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;

public class PracticeLessonEndFragment extends LessonEndFragment {


    public static PracticeLessonEndFragment newInstance() {
        return new PracticeLessonEndFragment();
    }

    @Override
    void bindViews() {
        titleText.setText(R.string.lesson_end_practice_title);
        congratsText.setText(R.string.lesson_end_practice);
        actionButton.setText(getResources().getString(R.string.continue_button));
    }

    @Override
    void submitProgress() {
        // Disables the button until onProgressSaved succeeds; after an error it stays disabled and
        // the network dialog is shown.
        showSaving();
        io.reactivex.disposables.Disposable disposable = repository.savePracticeProgress(buildProgressRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onProgressSaved,
                        e -> {
                            showNetworkError();
                        });
        disposables.add(disposable);
    }

    private ProgressRequest buildProgressRequest() {
        int userId = repository.getUserId();
        int versionId = repository.getVersionId();
        // The hash input is a fixed prefix, then user id, version id and summary, joined without
        // separators. Unlike the enroll lesson flow, no lesson id is part of it.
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
        // When isAdded() is false the response is dropped and no view is touched.
        if (!isAdded()) {
            return;
        }
        nextActionText.setText(R.string.lesson_end_saved_successful);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener((View v) -> gameCallback.onContinueClicked());

        showNewPoints(response);
    }
}
