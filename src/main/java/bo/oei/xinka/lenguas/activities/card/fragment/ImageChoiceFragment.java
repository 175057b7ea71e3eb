/*
 * Shows three choices, each with an image, an audio hint and a button, built from the card's key
 * item and two distractor words in shuffled order. Everything is set up in onCreateView: the card
 * is parsed, the options are shuffled, each button is bound to its option, and each option's image
 * and audio are loaded. Pressing a button submits that option through the callback and disables
 * the choices.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import dagger.android.support.AndroidSupportInjection;

/**
 * The image choice card offers three image options with a button each.
 * The selected option is submitted as the user's answer.
 */

public class ImageChoiceFragment extends BaseCardFragment {

    private ImageView option1Image;
    private Button option1Button;

    private ImageView option2Image;
    private Button option2Button;

    private ImageView option3Image;
    private Button option3Button;
    /**
     * Id of the correct answer, sent to the callback with whichever option is chosen.
     */
    private String keyItemId;

    public ImageChoiceFragment() {
    }

    public static ImageChoiceFragment newInstance(String jsonCardData, int cardPosition) {
        Bundle args = new Bundle();
        // The JSON goes under "json_data", which is the key onCreateView reads back.
        args.putString("json_data", jsonCardData);
        args.putInt("cardPosition", cardPosition);
        ImageChoiceFragment fragment = new ImageChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View promptView = inflater.inflate(R.layout.card_prcomfra_item, container, false);

        String jsonCardData = BundleHelper.getString(getArguments(), "json_data", "");
        // Kept as a local because every use of the card happens inside onCreateView.
        LessonCard card = null;
        try {
            card = JsonHelper.fromJson(jsonCardData, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        this.option1Image = promptView.findViewById(R.id.prcomfra_image_option_1);
        this.option1Button = promptView.findViewById(R.id.prcomfra_button_option_1);

        this.option2Image = promptView.findViewById(R.id.prcomfra_image_option_2);
        this.option2Button = promptView.findViewById(R.id.prcomfra_button_option_2);

        this.option3Image = promptView.findViewById(R.id.prcomfra_image_option_3);
        this.option3Button = promptView.findViewById(R.id.prcomfra_button_option_3);

        boolean instantFeedback = card.getCatFeedbackConf() != null && card.getCatFeedbackConf().equals("INSTAN");

        keyItemId = card.getIdKeyItem();

        // After shuffle each position holds one of the three words, and the listener, image and
        // audio for that position all use the same word.
        String[] currentOptions = {card.getIdKeyItem(), card.getOptionDictWord1(), card.getOptionDictWord2()};
        shuffle(currentOptions);
        String option1 = currentOptions[0];
        String option2 = currentOptions[1];
        String option3 =  currentOptions[2];

        // The audio hints are looked up here only and are not kept in fields, so disableButtons
        // does not reach them.
        ImageView audioHint1 = promptView.findViewById(R.id.prcomfra_audio_hint_1);

        // Each lambda captures its own option string, fixed when the array was shuffled.
        option1Button.setOnClickListener(v -> submitAnswer(instantFeedback, option1));

        ImageView audioHint2 = promptView.findViewById(R.id.prcomfra_audio_hint_2);

        option2Button.setOnClickListener(v -> submitAnswer(instantFeedback, option2));

        ImageView audioHint3 = promptView.findViewById(R.id.prcomfra_audio_hint_3);

        option3Button.setOnClickListener(v -> submitAnswer(instantFeedback, option3));

        showOption(option1, option1Image, promptView.findViewById(R.id.prcomfra_web_view_1), audioHint1);
        showOption(option2, option2Image, promptView.findViewById(R.id.prcomfra_web_view_2), audioHint2);
        showOption(option3, option3Image, promptView.findViewById(R.id.prcomfra_web_view_3), audioHint3);

        return promptView;
    }

    /**
     * Shows the option's picture, and lets its audio hint play the option's word.
     */
    private void showOption(String option, ImageView image, WebView webView, ImageView audioHint) {
        // Image and audio load independently. A failed audio load goes to handleAudioError and
        // does not affect the image call.
        loadImage(option, image, webView);
        disposables.add(loadAudioFile(option)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(audio -> enableSound(audio, audioHint), this::handleAudioError));
    }

    private void submitAnswer(boolean instantFeedback, String itemSelected) {
        // The choices are disabled right after the answer is sent, so a second tap cannot submit
        // another option.
        callback.checkAnswer(keyItemId, itemSelected, instantFeedback, false);
        disableButtons();
    }

    @Override
    protected void disableButtons() {
        // Each image is disabled along with its button, while the audio hints are left as they
        // are.
        option1Button.setEnabled(false);
        option1Image.setEnabled(false);
        option2Button.setEnabled(false);
        option2Image.setEnabled(false);
        option3Button.setEnabled(false);
        option3Image.setEnabled(false);
    }

    @Override
    protected boolean isCardReady() {
        return false;
    }
}
