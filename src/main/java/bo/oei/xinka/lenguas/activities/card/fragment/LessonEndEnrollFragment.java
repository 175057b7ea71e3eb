/*
 * Ends a lesson. newInstance packs the title, lesson id, version id and lesson type into the
 * arguments, and onCreateView reads them back before the base class builds the view. bindViews
 * then shows the congratulation and the action button according to type and login. When the base
 * class calls submitProgress, a logged-in user on type 2 has progress saved directly, while type 1
 * is first enrolled on the version and then saved. Both paths end in onProgressSaved, which either
 * navigates away or wires the button to report completion.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.models.game.EnrollRequest;
import bo.oei.xinka.lenguas.models.game.EnrollResponse;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;

import io.reactivex.Maybe;

public class LessonEndEnrollFragment extends LessonEndFragment {
    /**
     * These three are read from the arguments in onCreateView. versionId is also overwritten from
     * the repository each time buildProgressRequest runs.
     */
    private int lessonId;
    private int lessonType;
    private int versionId;

    /**
     * The keys written here must match the ones read in onCreateView and showCongrats. A missing
     * key falls back to the defaults there: 0 for the ids, 1 for the type and an empty title.
     */
    public static LessonEndEnrollFragment newInstance(String title, int lessonId, int versionId,
                                                      int lessonType) {
        Bundle data = new Bundle();
        data.putString("LessonTitle", title);
        data.putInt("LessonId", lessonId);
        data.putInt("VersionId", versionId);
        data.putInt("LessonType", lessonType);

        LessonEndEnrollFragment endFragment = new LessonEndEnrollFragment();
        endFragment.setArguments(data);
        return endFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Read here so the fields are set before onViewCreated calls bindViews, which branches on
        // lessonType.
        lessonId = BundleHelper.getInt(getArguments(), "LessonId", 0);
        lessonType = BundleHelper.getInt(getArguments(), "LessonType", 1);
        versionId = BundleHelper.getInt(getArguments(), "VersionId", 0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    void bindViews() {
        showCongrats();
        showActions();
    }

    private void showCongrats() {
        String title = BundleHelper.getString(getArguments(), "LessonTitle", "");
        // Only type 2 shows the congratulation with the title formatted into it; every other type
        // hides the text.
        if (lessonType == 2) {
            congratsText.setText(
                    String.format(
                            getResources().getString(R.string.lesson_congrats),
                            title));
        } else {
            congratsText.setVisibility(View.GONE);
        }
    }

    private void showActions() {
        // Guests get a sign-up prompt and a button that opens the login screen. Logged-in users
        // only get the continue label here; its listener is attached after saving, in
        // onProgressSaved.
        if (!isLoggedIn) {
            nextActionText.setText(getResources().getString(R.string.lesson_next_action_text));
            actionButton.setText(getResources().getString(R.string.lesson_sign_up_button));
            actionButton
                    .setOnClickListener((View v) -> navigationCallback.navigateTo("LoginContainerFragment"));
        } else {
            actionButton.setText(getResources().getString(R.string.continue_button));
        }
    }

    @Override
    void submitProgress() {
        // Guests send nothing, and neither does a logged-in user whose type is neither 1 nor 2.
        if (isLoggedIn && lessonType == 2) {
            submitLessonProgress();
        } else if (isLoggedIn && lessonType == 1) {
            enroll();
        }
    }

    /**
     * Enroll user on new version
     */
    public void enroll() {
        // Disables the button while the request runs; onProgressSaved enables it again.
        showSaving();
        EnrollRequest enrollRequest = new EnrollRequest(versionId);
        // The enroll call chains into the progress save, so one subscription covers both requests
        // and a failure in either goes to showNetworkError. Work runs on the io scheduler and
        // results arrive on the main thread, because onProgressSaved touches views.
        io.reactivex.disposables.Disposable disposable =
                repository.enroll(enrollRequest)
                        .flatMap(response -> loadProgressAfterEnroll(response))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onProgressSaved,
                                e -> {
                                    showNetworkError();
                                });
        // Held in the shared composite so onDetach cancels it.
        disposables.add(disposable);

    }

    private Maybe<ProgressResponse> loadProgressAfterEnroll(EnrollResponse response) {
        // The version id from the enroll response is stored first, because buildProgressRequest
        // reads versionId back from the repository.
        repository.setVersionId(response.getIdVersion());
        return repository.saveLessonProgress(buildProgressRequest());
    }

    private void submitLessonProgress() {
        // Skips the save when the fragment is not attached, since showSaving and the resource
        // lookups need a live fragment.
        if (!isAdded()) {
            return;
        }
        showSaving();
        io.reactivex.disposables.Disposable disposable = repository.saveLessonProgress(buildProgressRequest())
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
        // Replaces the field with the repository's value, so after enrollment the id taken from
        // the response is the one sent.
        versionId = repository.getVersionId();
        // The hash input is a fixed prefix followed by user id, version id, lesson id and the
        // summary from showResults, joined without separators. For example, user 7, version 3,
        // lesson 12 and summary "a:2:1|" append "7312a:2:1|" after the prefix.
        String rawHash = "LESSON_SALT_PLACEHOLDER" + userId + versionId + lessonId + progressSummary;
        String hash = repository.hash(rawHash);

        String answers = serializeAnswers();
        return new ProgressRequest(
                versionId,
                lessonId,
                progressSummary,
                hash,
                latitude,
                longitude,
                answers);
    }

    private void onProgressSaved(ProgressResponse response) {
        // A response that arrives after the fragment is detached is dropped without touching
        // views.
        if (!isAdded()) {
            return;
        }

        nextActionText.setText(R.string.lesson_end_saved_successful);
        actionButton.setEnabled(true);
        // Type 1 (the enroll path) navigates away at once. Otherwise the button reports
        // completion, passing true when the server awarded any new points, and the points are
        // animated.
        if (lessonType == 1) {
            navigationCallback.navigateTo("NavigationActivity");
        } else {
            actionButton.setOnClickListener(
                                (View v) -> gameCallback.onLessonCompleted(response.getNewPoints() > 0));

            showNewPoints(response);
        }
    }
}
