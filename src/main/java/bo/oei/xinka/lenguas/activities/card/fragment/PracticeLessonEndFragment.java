package bo.oei.xinka.lenguas.activities.card.fragment;

import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;

/**
 * End screen after practice. It sends a progress update and offers Continue once the save
 * succeeds.
 */
public class PracticeLessonEndFragment extends LessonEndFragment {


    public static PracticeLessonEndFragment newInstance() {
        return new PracticeLessonEndFragment();
    }

    @Override
    void bindViews() {
        titleText.setText(R.string.lesson_end_practice_title);
        congratsText.setText(R.string.lesson_end_practice);
        actionButton.setText(p().getString(R.string.continue_button));
    }

    @Override
    void submitProgress() {
        // The button stays disabled until onProgressSaved runs, and a network error leaves it
        // disabled.
        showSaving();
        io.reactivex.b.b disposable = repository.submitProgressUpdate(buildProgressRequest())
                .b(io.reactivex.f.a_2.a())
                .a(io.reactivex.a.b.a_2.a())
                .a(this::onProgressSaved,
                        e -> {
                            showNetworkError();
                        });
        disposables.a(disposable);
    }

    private ProgressRequest buildProgressRequest() {
        int uid = repository.getUserId();
        int vid = repository.getVersionId();
        // The order and content of this concatenation decide the hash, so changing either changes
        // the value sent.
        String rawHash = "PRACTICE_SALT_PLACEHOLDER" + uid + vid + progressSummary;
        String hash = repository.hash(rawHash);
        String answers = serializeAnswers();

        return new ProgressRequest(
                vid,
                vid,
                progressSummary,
                hash,
                latitude,
                longitude,
                answers);
    }

    private void onProgressSaved(ProgressResponse response) {
        // When u() is false the response is dropped and no view is touched.
        if (!u()) {
            return;
        }
        nextActionText.setText(R.string.lesson_end_saved_successful);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener((View v) -> gameCallback.onContinueClicked());

        showNewPoints(response);
    }
}
