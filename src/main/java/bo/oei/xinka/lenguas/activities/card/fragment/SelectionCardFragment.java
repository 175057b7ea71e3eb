/*
 * Shows a selection card with one question, given as an image, web view or large label, and up to
 * four text option buttons. Everything is wired in onCreateView once the card JSON parses. Each
 * option word loads through its own RxJava stream, so words arrive in any order. When the key word
 * arrives it fills the question and sets keyWordShown, which is the card's only readiness
 * condition and gates the completion check. cardType selects which word field fills the buttons
 * and the question, whether audio loads, and which tooltip text is used.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Word;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SelectionCardFragment
        extends BaseCardFragment
        implements CardHints {

    private TextView titleText;
    private ImageView questionHint;
    private ImageView questionImage;
    private ImageView audioHint;
    private Button option1Button;
    private Button option2Button;
    private Button option3Button;
    private Button option4Button;
    private WebView webView;
    private TextView noImageText;

    /** Fragment variables */
    private boolean hasImage;
    private boolean instantFeedback;
    /**
     * Set to true once the key word has loaded and filled the question; isCardReady returns only
     * this.
     */
    private boolean keyWordShown = false;
    private String idKey;
    /**
     * Set for the card's lifetime, and it drives the option text, the question format, audio
     * loading and the tooltip text.
     */
    private String cardType;

    /**
     * Of the two argument keys, this class reads back only "jsonData".
     */
    public static SelectionCardFragment newInstance(String jsonData, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", jsonData);
        bundle.putInt("cardPosition", position);

        SelectionCardFragment fragment = new SelectionCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded unless parsing fails below.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.card_prse_item, container, false);
        String jsonData = BundleHelper.getString(getArguments(), "jsonData", "");

        // Try to create LessonCard object
        LessonCard lessonCard;
        try {
            lessonCard = JsonHelper.fromJson(jsonData, LessonCard.class);
        } catch (Exception ex) {
            // On a parse failure none of the views or fields below are set, and the base view is
            // returned.
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        cardType = lessonCard.getCatCardType();
        hasImage = lessonCard.hasImage();

        // Bindings
        titleText = rootView.findViewById(R.id.prse_title_text_view);
        questionHint = rootView.findViewById(R.id.prse_question_hint);
        questionImage = rootView.findViewById(R.id.prse_image_view);
        audioHint = rootView.findViewById(R.id.prse_audio_hint);
        option1Button = rootView.findViewById(R.id.prse_first_button);
        option2Button = rootView.findViewById(R.id.prse_second_button);
        option3Button = rootView.findViewById(R.id.prse_third_button);
        option4Button = rootView.findViewById(R.id.prse_fourth_button);
        webView = rootView.findViewById(R.id.prse_web_view);
        noImageText = rootView.findViewById(R.id.prse_no_image_text);

        // Instant feedback only for the "INSTAN" configuration
        instantFeedback = lessonCard.getCatFeedbackConf() != null &&
                lessonCard.getCatFeedbackConf().equals("INSTAN");

        // Set variables to be used by the user selection
        idKey = lessonCard.getIdKeyItem();
        // There are four candidates, and a null entry, wherever the shuffle puts it, hides its
        // button in bindOption.
        String[] options = new String[]{
                lessonCard.getIdKeyItem(),
                lessonCard.getOptionDictWord1(),
                lessonCard.getOptionDictWord2(),
                lessonCard.getOptionDictWord3()
        };
        // The shuffle runs before binding, because bindOption captures each key in its listener
        // and load.
        shuffle(options);

        // Load the options
        bindOptions(options);

        // Load and show the image (if any)
        loadImage(idKey, questionImage, webView);

        // Load the audio hint (if any)
        loadAudioIfNeeded();

        // Only "PRDEIAAM" cards get the definition question in the tooltip, and every other type
        // gets the select question.
        int questionTextId = cardType.equals("PRDEIAAM") ?
                R.string.card_select_definition_question : R.string.card_select_hint_question;
        questionHint.setOnClickListener(v ->
                TooltipHelper.showTooltip(getActivity(), questionHint, getResources().getString(questionTextId),
                    it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM, 4000L, true));

        return rootView;
    }

    /**
     * Audio is skipped only for "PRSEIAMA", and every other type loads the audio for the key item.
     */
    private void loadAudioIfNeeded() {
        if (cardType.equals("PRSEIAMA"))
            return;

        loadAudioHint();
    }

    private void loadAudioHint() {
        Disposable disposable = loadAudioFile(idKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> enableSound(result, audioHint), this::onImageError);

        disposables.add(disposable);
    }

    private void bindOptions(String[] options) {
        bindOption(options[0], option1Button);
        bindOption(options[1], option2Button);
        bindOption(options[2], option3Button);
        bindOption(options[3], option4Button);
    }

    /**
     * A null key means fewer options than buttons, so the button is removed from the layout with
     * GONE.
     */
    private void bindOption(String optionKey, Button optionButton) {
        // Case no more options to bind
        if (optionKey == null) {
            optionButton.setVisibility(View.GONE);
            return;
        }

        loadOptionWord(optionKey, optionButton);
        optionButton.setOnClickListener(createSubmitListener(idKey, optionKey, instantFeedback, hasImage));
    }

    private void loadOptionWord(String optionKey, Button optionButton) {
        // Each option loads separately, so showOptionWord runs once per arriving word in whatever
        // order they finish.
        Disposable disposable = loadWord(optionKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showOptionWord(result, optionButton), this::onWordError);

        disposables.add(disposable);
    }

    private void showOptionWord(Word word, Button optionButton) {
        // applyWord must come before notifyCompletion, so that when the key word arrives
        // keyWordShown is already true for the readiness check.
        applyWord(word);

        optionButton.setText(optionText(word));
        notifyCompletion();
    }

    private void applyWord(Word word) {
        if (word.getIdDictionaryWord().equals(idKey)) {
            keyWordShown = true;
            showQuestion(word);

            // On "PRSEIAMA" the question shows the target grapheme while the buttons show source
            // graphemes; other types show the source grapheme.
            String questionWord =
                    (this.cardType.equals("PRSEIAMA")) ? word.getGraphemeTarget() : word.getGraphemeSource();
            setWordText(questionWord, noImageText, questionImage);
        }
    }

    /**
     * Fields by type: "PRSEIAMA" uses the source grapheme, "PRDEIAAM" the target meaning and
     * "PRSEIAAM" the target grapheme; any other type leaves the button label empty.
     */
    private String optionText(Word w) {
        String result = "";
        switch (cardType) {
            case "PRSEIAMA": {
                result = w.getGraphemeSource();
                break;
            }

            case "PRDEIAAM": {
                result = w.getMeaningTarget();
                break;
            }

            case "PRSEIAAM": {
                result = w.getGraphemeTarget();
                break;
            }
        }

        return result;
    }

    /**
     * Acts only on no-image cards, where the word replaces the image and web view; image cards
     * show the picture loaded by loadImage.
     */
    private void setWordText(String wordText, TextView noImageTextView, ImageView wordImageView) {
        if (!hasImage) {
            noImageTextView.setText(wordText);
            noImageTextView.setVisibility(View.VISIBLE);
            wordImageView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Tablets with an image get an HTML question chosen by card type, and an unlisted type leaves
     * the title unchanged. Phones with an image use setQuestionText. Without an image the title is
     * hidden, but INVISIBLE keeps its space, since the large label carries the word.
     */
    private void showQuestion(Word word) {
        final boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        if (isTablet && hasImage) {
            switch (cardType) {
                case "PRSEIAMA": {
                    String question = String.format(getResources().getString(R.string.card_prseiama_question), word.getGraphemeTarget());
                    titleText.setText(Html.fromHtml(question));
                    break;
                }

                case "PRSEIAAM": {
                    String question = String.format(getResources().getString(R.string.card_prseiaam_question), word.getGraphemeSource());
                    titleText.setText(Html.fromHtml(question));
                    break;
                }

                case "PRDEIAAM": {
                    String question = String.format(getResources().getString(R.string.card_prdeiaam_question), word.getGraphemeSource());
                    titleText.setText(Html.fromHtml(question));
                    break;
                }
            }
        } else if (!isTablet && hasImage) {
            setQuestionText(titleText, word, cardType.equals("PRSEIAMA"));
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The check runs only after the key word has arrived and until it reports completion. For
     * example, if the key word loads third, the first two arrivals skip it and the third calls it;
     * a false result lets any later arrival try again.
     */
    private void notifyCompletion() {
        if (isCardReady() && !completed)
            completed = callback.checkCardCompleted(cardPosition);
    }

    @Override
    protected void disableButtons() {
        // The question image and all four buttons are disabled, including hidden ones, but the
        // audio hint stays active.
        questionImage.setEnabled(false);
        option1Button.setEnabled(false);
        option2Button.setEnabled(false);
        option3Button.setEnabled(false);
        option4Button.setEnabled(false);
    }

    @Override
    protected boolean isCardReady() {
        return keyWordShown;
    }

    @Override
    public void showHints(Activity activity) {
        // Return message if the lesson is not ready
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        // Both hint targets are offset by two thirds of their view's width, for example 200 for a
        // 300-pixel question image.
        TooltipHelper.showHints(activity,
            TooltipHelper.createHintTarget(activity, questionImage, R.string.card_hint_selection_title,
                    R.string.card_hint_selection_description, 2 * questionImage.getWidth() / 3),
            TooltipHelper.createHintTarget(activity, option2Button, R.string.card_hint_select_title,
                    R.string.card_hint_select_description, 2 * option2Button.getWidth() / 3));
    }

}
