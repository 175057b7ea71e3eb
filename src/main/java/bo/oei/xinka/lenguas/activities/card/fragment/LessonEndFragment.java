/*
 * Shared base for the end-of-lesson screens. It inflates one layout, asks for fine location or
 * reads the last known one, finds its views, and leaves the texts to subclasses through bindViews.
 * Once the page has its view and is visible to the user, showResults runs a single time: it
 * tallies card progress into a summary string and a 0–3 rating, streams confetti and calls the
 * subclass's submitProgress. Subclasses build and send their request from serializeAnswers,
 * progressSummary, latitude and longitude, and on success update the screen through showSaving,
 * showNewPoints and animateText. Every subscription goes into the injected composite, which is
 * cleared on detach.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardGameCallback;
import bo.oei.xinka.lenguas.helpers.callbacks.card.NavigationCallback;
import bo.oei.xinka.lenguas.models.game.CardProgress;
import bo.oei.xinka.lenguas.models.game.ProgressResponse;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.dialogs.LessonEndDialog;

import com.google.gson.Gson;

import java.util.Map;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Size;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public abstract class LessonEndFragment extends Fragment {
    /**
     * Repository, gson, disposables and context are filled through injection in onAttach.
     */
    LenguasRepository repository;
    CardGameCallback gameCallback;
    NavigationCallback navigationCallback;
    /**
     * Holds the request subscriptions started by subclasses; onDetach clears it.
     */
    io.reactivex.disposables.CompositeDisposable disposables;
    Gson gson;
    boolean isLoggedIn;
    Context context;
    Button actionButton;
    TextView titleText;
    TextView nextActionText;
    TextView congratsText;
    ImageView lessonImage;
    AppCompatRatingBar ratingBar;
    ImageView hintImage;
    /**
     * Starts empty and is filled by showResults before submitProgress runs, so requests built from
     * it see the tallied string.
     */
    String progressSummary = "";
    /**
     * Together with resultsShown, this makes showResults run once, from whichever comes last: view
     * creation or the visibility hint.
     */
    private boolean visibleToUser = false;
    private boolean resultsShown = false;
    /**
     * Both stay null until a last known location arrives; requests send them as they are, null
     * included.
     */
    String latitude = null;
    String longitude = null;
    private KonfettiView konfettiView;

    @Override
    public void onAttach(Context context) {
        // The host activity is the context unless the component hands one in.
        this.context = context;
        // Injection runs before super.onAttach and may replace the context stored just above.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement both CardGameCallback and NavigationCallback, or these casts
        // throw ClassCastException.
        gameCallback = (CardGameCallback) context;
        navigationCallback = (NavigationCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.card_end_item, container, false);
        // Login state is read once per view creation and used by subclasses when binding and
        // submitting.
        isLoggedIn = repository.isLoggedIn();
        // Without the permission, the fragment requests it with code 100 and reads the location
        // later, in onRequestPermissionsResult. With it, the last location is requested at once.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
            requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 100);
        } else {
            requestLocation();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ratingBar = view.findViewById(R.id.lesson_end_rating);
        titleText = view.findViewById(R.id.lesson_end_title);
        nextActionText = view.findViewById(R.id.lesson_end_next_action);
        actionButton = view.findViewById(R.id.lesson_end_action_button);
        lessonImage = view.findViewById(R.id.lesson_end_image);
        congratsText = view.findViewById(R.id.lesson_end_congrats);
        konfettiView = view.findViewById(R.id.lesson_end_confetti);
        hintImage = view.findViewById(R.id.lesson_end_hint);

        hintImage.setOnClickListener(v -> showPointsDialog());

        // Runs only after every view is found, since subclasses write to them.
        bindViews();

        // If the visibility hint arrived before the view existed, results are shown here instead;
        // resultsShown blocks a second run.
        if (visibleToUser && !resultsShown) {
            resultsShown = true;
            showResults();
        }
    }

    private void showPointsDialog() {
        new LessonEndDialog().show(getChildFragmentManager(), "DialogPoints");
    }

    abstract void bindViews();

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending requests so their callbacks do not reach a detached fragment. clear,
        // unlike dispose, leaves the composite usable if the fragment is attached again.
        disposables.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                          String[] permissions,
                                          int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                // Granted: the location is read. A denial with no rationale to show ("don't ask
                // again") is reported to the repository. A plain denial, or an empty result from
                // an interrupted request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                    requestLocation();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                    repository.denyLocation();
                }
                break;
            default:
                Log.i("LessonEnd", "onRequestPermissionsResult: No request found");
                break;
        }
    }

    private void requestLocation() {
        // Skipped when getActivity() returns null, so latitude and longitude keep their old values,
        // initially null.
        if (getActivity() == null) {
            return;
        }
        com.google.android.gms.location.FusedLocationProviderClient locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        try {
            // The last location may be null, in which case the fields keep their values. The
            // listener is bound to the activity, so it is removed when that activity stops.
            locationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), location -> {
                        if (location != null) {
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                        }
                    });
        } catch (SecurityException e) {
            // Thrown when the permission is missing at call time. It is only logged, and the
            // coordinates stay as they were.
            Log.e("LessonEnd", "onRequestPermissionsResult: Some error on location permissions", e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The flag is set before showResults runs, so a repeated hint during or after the call
        // does nothing.
        if (isVisibleToUser && isAdded() && !resultsShown) {
            resultsShown = true;
            showResults();
        }
    }

    abstract void submitProgress();

    /**
     * Writes one "position:answer:correct|" record per entry in ascending key order, with correct
     * as 1 or 0. For example, keys 0 and 2 with answer "a" right and "b" wrong give
     * "0:a:1|2:b:0|". An empty array gives an empty string.
     */
    String serializeAnswers() {
        StringBuilder sb = new StringBuilder();
        SparseArray<CardAnswer> answers = gameCallback.getCardAnswers();
        for(int i = 0; i < answers.size(); i++) {
            int pos = answers.keyAt(i);
            CardAnswer answer = answers.get(pos);
            sb.append(pos);
            sb.append(':');
            sb.append(answer.getAnswer());
            sb.append(':');
            sb.append(answer.isCorrect() ? 1 : 0);
            sb.append('|');
        }
        return sb.toString();
    }

    void showResults() {
        StringBuilder summaryBuffer = new StringBuilder();
        int rightCount = 0;
        int wrongCount = 0;
        // For each card, appends "key:right:wrong|" and adds to the totals, in the map's iteration
        // order.
        for (Map.Entry<String, CardProgress> card : gameCallback.getCardProgress().entrySet()) {
            rightCount += card.getValue().getRightCount();
            wrongCount += card.getValue().getWrongCount();
            summaryBuffer.append(card.getKey());
            summaryBuffer.append(":");
            summaryBuffer.append(card.getValue().getRightCount());
            summaryBuffer.append(":");
            summaryBuffer.append(card.getValue().getWrongCount());
            summaryBuffer.append("|");
        }
        progressSummary = summaryBuffer.toString();
        int totalCount = rightCount + wrongCount;
        float ratio;
        // With no answers the ratio is 0, so there is no division by zero.
        if (totalCount == 0) {
            ratio = 0;
        } else {
            ratio = rightCount * 1f / totalCount;
        }

        // The ratio maps onto a 0–3 rating; for example, 6 right and 2 wrong give 0.75 and 2.25
        // stars.
        ratingBar.setRating(ratio * 3);
        showConfetti(ratio);
        // Submitting comes last so progressSummary is already set when the subclass builds its
        // request.
        submitProgress();
    }

    void showConfetti(float ratio) {
        // Tells the game that results are shown before the animation starts.
        gameCallback.onResultsShown();
        // Confetti falls from a strip just above the view, reaching 20 px past each side. It
        // streams at 90 × ratio particles per second for 10 seconds, so a perfect score gives 90,
        // half right gives 45 and none right gives 0. Each particle lives 2 seconds and fades out.
        konfettiView.build()
                .addColors(new int[] {
                        getResources().getColor(R.color.amber_500),
                        getResources().getColor(R.color.red_500),
                        getResources().getColor(R.color.blue_grey_500)
                })
                .setDirection(0d, 359d)
                .setSpeed(1f, 3f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(new nl.dionsegijn.konfetti.models.Shape[] {nl.dionsegijn.konfetti.models.Shape.RECT})
                .addSizes(new Size[] {new Size(getResources().getInteger(R.integer.confetti_size), 5f)})
                .setPosition(-20f, konfettiView.getWidth() + 20f, -20f, -20f)
                .streamFor((int) (90 * ratio), 10000L);
    }

    void showNetworkError() {
        String title = getResources().getString(R.string.dialog_network_error);
        String desc = getResources().getString(R.string.dialog_network_error_desc);
        gameCallback.showErrorDialog(title, desc);
    }

    /**
     * The button stays disabled until a subclass's success handler enables it again.
     */
    void showSaving() {
        nextActionText.setText(R.string.lesson_end_saving_progress);
        actionButton.setEnabled(false);
    }

    void showNewPoints(ProgressResponse response) {
        // Nothing animates when no points were earned. A new pet is shown only together with new
        // points and a non-empty image url.
        if (response.getNewPoints() > 0) {
            int points = response.getNewPoints();
            animateText(nextActionText,
                    getResources().getQuantityString(R.plurals.lesson_end_new_score,
                            points,
                            points));

            if (response.isNewPet() && !response.getNewPetImage().isEmpty()) {
                showNewPet(response.getNewPetImage(),
                        response.getNewPetName());
            }
        }
    }

    private void showNewPet(String url, String name) {
        // Fades the image out over 1 s, swaps in the placeholder while the pet image loads from
        // url, then fades back in over 1.5 s. Meanwhile the pet name, formatted into an HTML
        // string, slides into the congratulation text.
        lessonImage.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> {
                    lessonImage.setImageResource(R.drawable.ic_pet_placeholder);
                    repository.loadImage(lessonImage, url, LessonEndFragment.this, R.drawable.ic_pet_placeholder,
                            R.drawable.ic_pet_placeholder);
                    lessonImage.animate()
                            .alpha(1f)
                            .setDuration(1500)
                            .start();
                })
                .start();

        animateText(congratsText,
                Html.fromHtml(
                        String.format(
                                getResources().getString(R.string.lesson_end_new_pet),
                                name)));
    }

    /**
     * Slides the view off to the left while fading it, then slides it in from the right edge. The
     * two sets run one after the other, each lasting about one second, the length of its
     * translation.
     */
    void animateText(TextView view, CharSequence text) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        AnimatorSet slideOut = slideOutAnimation(view, displayMetrics);
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text changes only once the slide-out ends, while the view is off screen and
                // transparent, so the swap is not seen.
                view.setText(text);
            }
        });
        AnimatorSet slideIn = slideInAnimation(view, displayMetrics);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideIn).after(slideOut);
        animatorSet.start();
    }

    private AnimatorSet slideOutAnimation(View view, DisplayMetrics displayMetrics) {
        AnimatorSet flyAway = new AnimatorSet();
        // With a single value, the animation runs from the current translationX to minus the
        // screen width.
        ObjectAnimator transitionOut = ObjectAnimator.ofFloat(view, "translationX",
                -displayMetrics.widthPixels);
        transitionOut.setDuration(1000);
        transitionOut.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimation.setDuration(666);
        flyAway.play(transitionOut).with(fadeOutAnimation);
        return flyAway;
    }

    private AnimatorSet slideInAnimation(View view, DisplayMetrics displayMetrics) {
        AnimatorSet comingIn = new AnimatorSet();
        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInAnimation.setDuration(666);
        // Starts a full screen width to the right and ends at 0, the view's resting position.
        ObjectAnimator transitionIn = ObjectAnimator.ofFloat(view, "translationX",
                displayMetrics.widthPixels, 0);
        transitionIn.setDuration(1000);
        transitionIn.setInterpolator(new AccelerateInterpolator());
        comingIn.play(transitionIn).with(fadeInAnimation);
        return comingIn;
    }

}
