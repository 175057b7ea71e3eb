/*
 * Shows one lesson as a pager card. The lesson arrives as a JSON string in the fragment arguments
 * and is parsed with the injected Gson once the view exists. It then fills an icon, a title, a
 * rating bar and an open button. gson and repository must be injected in onAttach before
 * onViewCreated reads them. Pressing the button re-serializes the lesson and hands a
 * CardLessonActivity intent to the host activity, which must implement
 * TooltipHelper.LessonResultLauncher. The card view is exposed so a pager can read it.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

public class LessonItemFragment extends Fragment {
    private Lesson lesson;
    /**
     * Set from the host in onAttach and cleared in onDetach, so openLesson can only reach the host
     * while the fragment is attached.
     */
    private TooltipHelper.LessonResultLauncher listener;
    /**
     * Stays null until onViewCreated reaches its lookup, and stays null if the JSON fails to
     * parse, so getCardView can return null.
     */
    private CardView cardView;

    Gson gson;
    LenguasRepository repository;

    /**
     * The lesson travels as JSON under "json_data" in the arguments, which the system restores
     * when it recreates the fragment.
     */
    public static LessonItemFragment newInstance(String jsonData) {
        Bundle bundle = new Bundle();
        bundle.putString("json_data", jsonData);
        LessonItemFragment fragment = new LessonItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the fields are set before any later lifecycle
        // step uses them.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement LessonResultLauncher.
        listener = (TooltipHelper.LessonResultLauncher) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lesson_item, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing argument yields an empty string rather than null.
        String jsonData = BundleHelper.getString(getArguments(), "json_data", "");
        try {
            lesson = gson.fromJson(jsonData, Lesson.class);
        } catch (Exception ex) {
            // A parse failure returns early, leaving the inflated layout unfilled and cardView
            // null.
            return;
        }

        ImageView image = view.findViewById(R.id.lesson_image_button);
        repository.loadImage(image, lesson.getIconUrl(), this, R.drawable.ic_hourglass_grey, R.drawable.ic_default_lesson);


        TextView titleText = view.findViewById(R.id.lesson_title_text_view);
        titleText.setText(lesson.getDescription());

        Button openLessonButton = view.findViewById(R.id.lesson_button);
        openLessonButton.setOnClickListener(v -> openLesson());

        AppCompatRatingBar ratingBar = view.findViewById(R.id.lesson_rating);
        // The score is multiplied by 3 before display, so a score of 0.5 shows 1.5 stars.
        ratingBar.setRating(lesson.getScore() * 3);

        cardView = view.findViewById(R.id.lesson_cardView);
        // Allows the card to grow to eight times its current elevation, so an elevation of 2 gives
        // a maximum of 16.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8);
    }

    private void openLesson() {
        // The lesson is serialized back to JSON so the launched activity receives it in the same
        // form the fragment was given.
        String jsonData = gson.toJson(lesson, Lesson.class);
        Intent intent = CardLessonActivity.newIntent(getActivity(), 2, 0, jsonData);
        listener.startIntentForResult(intent, 2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps the detached fragment from holding the activity.
        listener = null;
    }

    public CardView getCardView() {
        return cardView;
    }
}
