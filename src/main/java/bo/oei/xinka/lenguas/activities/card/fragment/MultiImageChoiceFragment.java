/*
 * Shows a multiple-choice card with three options: the key item and two alternative dictionary
 * words, in shuffled order. onCreateView parses the card JSON into lessonCard, and onViewCreated
 * then wires the views, listeners and loads from that object. Word records, option images and
 * audio files each load for all three options at once through a zipped RxJava stream, run on the
 * io scheduler and delivered on the main thread. Index i of the shared options array drives button
 * i, image i, web view i and audio hint i throughout. The card reports readiness only after the
 * option texts are in place.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * Each option gets a text, an image, a button and an audio hint, and the card has one title as the
 * question.
 */
public class MultiImageChoiceFragment
        extends BaseCardFragment
        implements CardHints {

    /** Question title text views */
    private TextView titleText;
    private ImageView questionHint;

    /** Option 1 views */
    private TextView option1Text;
    private ImageView option1Image;
    private Button option1Button;
    private ImageView audioHint1;

    /** Option 2 views */
    private TextView option2Text;
    private ImageView option2Image;
    private Button option2Button;
    private ImageView audioHint2;

    /** Option 3 views */
    private TextView option3Text;
    private ImageView option3Image;
    private Button option3Button;
    private ImageView audioHint3;

    /** Web views */
    private WebView webView1;
    private WebView webView2;
    private WebView webView3;

    /** No image text view */
    private TextView noImageText1;
    /**
     * A no-image label is shown instead of its option's image when the card has no image, and
     * isCardReady counts it as filled once it is visible.
     */
    private TextView noImageText2;
    private TextView noImageText3;

    /** Option keys */
    private String[] options;

    /** Fragment variables */
    private LessonCard lessonCard;
    /**
     * Holds the id of the correct item; it picks the question word from the loaded words and is
     * given to every submit listener as the right answer.
     */
    private String idKey;
    /**
     * True only for card type "PRMIIAMA", where options show source graphemes and the question
     * shows the target grapheme; any other type swaps the two.
     */
    private boolean sourceGraphemeOptions;

    /**
     * Of the two argument keys, this class reads back only "jsonData", in onCreateView.
     */
    public static MultiImageChoiceFragment newInstance(String jsonData, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", jsonData);
        bundle.putInt("cardPosition", position);

        MultiImageChoiceFragment fragment = new MultiImageChoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, the order dagger.android uses for support
        // fragments.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded here and is returned only when the card JSON fails to parse.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.card_prmi_item, container, false);
        String jsonData = BundleHelper.getString(getArguments(), "jsonData", "");

        // Try to create LessonCard object
        try {
            this.lessonCard = JsonHelper.fromJson(jsonData, LessonCard.class);
        } catch (Exception ex) {
            // On a parse failure the card shows an error and returns the base view instead of the
            // card layout, so lessonCard stays unset.
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get card type
        String cardType = lessonCard.getCatCardType();
        sourceGraphemeOptions = cardType.equals("PRMIIAMA");

        // Find views
        titleText = view.findViewById(R.id.prmi_title_text_view);
        questionHint = view.findViewById(R.id.prmi_question_hint);
        option1Text = view.findViewById(R.id.prmi_text_option_1);
        option1Image = view.findViewById(R.id.prmi_image_option_1);
        option1Button = view.findViewById(R.id.prmi_button_option_1);
        audioHint1 = view.findViewById(R.id.prmi_audio_hint_1);
        option2Text = view.findViewById(R.id.prmi_text_option_2);
        option2Image = view.findViewById(R.id.prmi_image_option_2);
        option2Button = view.findViewById(R.id.prmi_button_option_2);
        audioHint2 = view.findViewById(R.id.prmi_audio_hint_2);
        option3Text = view.findViewById(R.id.prmi_text_option_3);
        option3Image = view.findViewById(R.id.prmi_image_option_3);
        option3Button = view.findViewById(R.id.prmi_button_option_3);
        audioHint3 = view.findViewById(R.id.prmi_audio_hint_3);
        webView1 = view.findViewById(R.id.prmi_web_view_1);
        webView2 = view.findViewById(R.id.prmi_web_view_2);
        webView3 = view.findViewById(R.id.prmi_web_view_3);
        noImageText1 = view.findViewById(R.id.prmi_no_image_text_1);
        noImageText2 = view.findViewById(R.id.prmi_no_image_text_2);
        noImageText3 = view.findViewById(R.id.prmi_no_image_text_3);

        // Instant feedback only for the "INSTAN" configuration
        boolean instantFeedback = lessonCard.getCatFeedbackConf() != null &&
                lessonCard.getCatFeedbackConf().equals("INSTAN");

        // Set variables to be used by the user selection
        idKey = lessonCard.getIdKeyItem();
        // Index 0 starts as the correct key, so the correct answer would always be the first
        // button without the shuffle that follows.
        options = new String[]{
                lessonCard.getIdKeyItem(),
                lessonCard.getOptionDictWord1(),
                lessonCard.getOptionDictWord2()
        };
        // The shuffle must come before the listeners and loads, because each of them captures
        // options[i] at the moment it is created.
        shuffle(options);

        // Set click listeners
        option1Button.setOnClickListener(createSubmitListener(idKey, options[0], instantFeedback, lessonCard.hasImage()));
        option2Button.setOnClickListener(createSubmitListener(idKey, options[1], instantFeedback, lessonCard.hasImage()));
        option3Button.setOnClickListener(createSubmitListener(idKey, options[2], instantFeedback, lessonCard.hasImage()));

        // Load the words shown as the options to be chosen
        loadWordsForOptions();

        // If the card has image, then load the option images, else hide the web views
        if (lessonCard.hasImage()) {
            loadImages();
        } else {
            hideWebViews();
        }

        // Load audio hints for every option
        if (sourceGraphemeOptions) {
            // Audio hints are loaded only for the source-grapheme options. For other types,
            // audioHint1..3 get no sound.
            loadAudioFiles();
        }

        // The tooltip opens below the hint icon and stays for 4000 ms.
        questionHint.setOnClickListener(v -> TooltipHelper.showTooltip(getActivity(), questionHint,
                getResources().getString(R.string.card_select_hint_question),
                it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM, 4000L,
                true));
    }

    /**
     * With an image, the grapheme becomes the button label. Without one, the large label takes the
     * text while the image goes INVISIBLE, which keeps its layout space, and the button text goes
     * GONE.
     */
    private void setOptionText(String grapheme, TextView noImageText, TextView imageOptionText, ImageView imageOptionView) {
        if (lessonCard.hasImage()) {
            // If has image, then set grapheme text as option text in its button
            imageOptionText.setText(grapheme);
        } else {
            // If doesn't have image, then set grapheme text as big label
            noImageText.setText(grapheme);
            noImageText.setVisibility(View.VISIBLE);
            imageOptionView.setVisibility(View.INVISIBLE);
            imageOptionText.setVisibility(View.GONE);
        }
    }

    private void loadWordsForOptions() {
        Maybe<Word> option1Observable = loadWord(options[0]);
        Maybe<Word> option2Observable = loadWord(options[1]);
        Maybe<Word> option3Observable = loadWord(options[2]);

        subscribeWords(option1Observable, option2Observable, option3Observable);
    }

    private void subscribeWords(Maybe<Word> word1, Maybe<Word> word2, Maybe<Word> word3) {
        // Maybe.zip emits only when all three words arrive. If any lookup completes empty, nothing
        // is shown and onWordError is not called. Results return to the main thread because
        // showWords touches views.
        Disposable disposable = Maybe.zip(word1, word2, word3, this::toWordArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(words -> {
                    // checkCardCompleted is called until it returns true. Its result becomes completed,
                    // so a false result means the next load calls it again.
                    if (!completed)
                        completed = callback.checkCardCompleted(cardPosition);
                    // completed is updated before the texts are set, so the check sees the state
                    // from before this load.
                    showWords(words);
                }, this::onWordError);
        disposables.add(disposable);
    }

    /**
     * The zip keeps argument order, so words[i] always matches options[i] and button i.
     */
    private Word[] toWordArray(Word word1, Word word2, Word word3) {
        return new Word[]{word1, word2, word3};
    }

    private void showWords(Word[] words) {
        // Show question for the correct word
        applyKeyWords(words);

        // Set every grapheme text to the option views
        String option1Grapheme = sourceGraphemeOptions ? words[0].getGraphemeSource() : words[0].getGraphemeTarget();
        setOptionText(option1Grapheme, noImageText1, option1Text, option1Image);
        String option2Grapheme = sourceGraphemeOptions ? words[1].getGraphemeSource() : words[1].getGraphemeTarget();
        setOptionText(option2Grapheme, noImageText2, option2Text, option2Image);
        String option3Grapheme = sourceGraphemeOptions ? words[2].getGraphemeSource() : words[2].getGraphemeTarget();
        setOptionText(option3Grapheme, noImageText3, option3Text, option3Image);
    }

    /**
     * Every word is compared with idKey, and only a match sets the question. If several words
     * share that id, applyWord runs for each of them in order, so the last one wins.
     */
    private void applyKeyWords(Word[] words) {
        if (words[0].getIdDictionaryWord().equals(idKey)) applyWord(words[0]);
        if (words[1].getIdDictionaryWord().equals(idKey)) applyWord(words[1]);
        if (words[2].getIdDictionaryWord().equals(idKey)) applyWord(words[2]);
    }

    private void loadImages() {
        Observable<String> uri1Observable = loadImageUrl(options[0]);
        Observable<String> uri2Observable = loadImageUrl(options[1]);
        Observable<String> uri3Observable = loadImageUrl(options[2]);

        subscribeImages(uri1Observable, uri2Observable, uri3Observable);
    }

    private void hideWebViews() {
        webView1.setVisibility(View.GONE);
        webView2.setVisibility(View.GONE);
        webView3.setVisibility(View.GONE);
    }

    /**
     * Observable.zip pairs the three URL streams by emission index, so showImages runs once per
     * complete triple. An error in any stream goes to onImageError.
     */
    private void subscribeImages(Observable<String> url1, Observable<String> url2, Observable<String> url3) {
        Disposable disposable = Observable.zip(url1, url2, url3, this::toStringArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showImages, this::onImageError);
        disposables.add(disposable);
    }

    private String[] toStringArray(String url1, String url2, String url3) {
        return new String[]{url1, url2, url3};
    }

    private void showImages(String[] uris) {
        showImage(uris[0], option1Image, webView1);
        showImage(uris[1], option2Image, webView2);
        showImage(uris[2], option3Image, webView3);
    }

    private void loadAudioFiles() {
        Maybe<String> audioFile1Observable = loadAudioFile(options[0]);
        Maybe<String> audioFile2Observable = loadAudioFile(options[1]);
        Maybe<String> audioFile3Observable = loadAudioFile(options[2]);

        subscribeAudioFiles(audioFile1Observable, audioFile2Observable, audioFile3Observable);
    }

    private void subscribeAudioFiles(Maybe<String> path1, Maybe<String> path2, Maybe<String> path3) {
        // The audio hints are bound only if all three audio files resolve, because one empty Maybe
        // stops the zip.
        Disposable disposable = Maybe.zip(path1, path2, path3, this::toStringArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindAudioHints, this::handleAudioError);
        disposables.add(disposable);
    }

    private void bindAudioHints(String[] audioFiles) {
        enableSound(audioFiles[0], audioHint1);
        enableSound(audioFiles[1], audioHint2);
        enableSound(audioFiles[2], audioHint3);
    }

    /**
     * Tablets, flagged by R.bool.is_tablet, get an HTML-formatted question, and phones use the
     * base setQuestionText with the grapheme-side flag.
     */
    private void applyWord(Word word) {
        if (getResources().getBoolean(R.bool.is_tablet))
            setQuestionHtml(word);
        else
            setQuestionText(titleText, word, sourceGraphemeOptions);
    }

    /**
     * The question shows the opposite grapheme to the options: the target grapheme when options
     * show source graphemes, and the source grapheme otherwise.
     */
    private void setQuestionHtml(Word word) {
        if (sourceGraphemeOptions)
            titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_prmiama_question), word.getGraphemeTarget())));
        else
            titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_prmiama_question), word.getGraphemeSource())));
    }

    /**
     * Each option's button and image are disabled, but the web views and audio hints stay active.
     */
    @Override
    protected void disableButtons() {
        option1Button.setEnabled(false);
        option1Image.setEnabled(false);
        option2Button.setEnabled(false);
        option2Image.setEnabled(false);
        option3Button.setEnabled(false);
        option3Image.setEnabled(false);
    }

    @Override
    protected boolean isCardReady() {
        return (!TextUtils.isEmpty(option1Text.getText()) || noImageText1.getVisibility() == View.VISIBLE) &&
               (!TextUtils.isEmpty(option2Text.getText()) || noImageText2.getVisibility() == View.VISIBLE) &&
               (!TextUtils.isEmpty(option3Text.getText()) || noImageText3.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showHints(Activity activity) {
        // Return message if the lesson is not ready
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        // Two hint targets are shown: the title, sized to its current width and height, and the
        // first option button, offset by half its width (for example 120 for a 240-pixel button).
        TooltipHelper.showHints(activity,
            TooltipHelper.createSizedHintTarget(activity, titleText, R.string.card_hint_selection_title,
                    R.string.card_hint_multiple_image_desc, titleText.getWidth(), titleText.getHeight()),
            TooltipHelper.createHintTarget(activity, option1Button, R.string.card_hint_select_title,
                    R.string.card_hint_select_description, option1Button.getWidth() / 2));
    }

}
