/*
 * Shows a card with one word as the question and three recordings to choose from, each with its
 * own answer button. The card is parsed from JSON in onCreateView. onViewCreated then shuffles the
 * key item with two distractor words, loads the title word and the three audio files in the
 * background, and wires each button to submit its word. When all three audio results reach the
 * main thread, the hints are enabled and the card reports itself completed through the callback.
 * Both background loads are kept in the shared disposables.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import io.reactivex.Maybe;

/**
 * The Audio Choice card offers the user a word on the screen.
 * The user ought to reproduce the audio associated to this word
 * and select the correct recording among three options.
 */

public class AudioChoiceFragment extends BaseCardFragment implements CardHints {

    private ImageView audioHint1;
    private Button option1Button;

    private ImageView audioHint2;
    private Button option2Button;

    private ImageView audioHint3;
    private Button option3Button;
    /**
     * Parsed in onCreateView and read again in onViewCreated, so it must be set before the view is
     * created.
     */
    private LessonCard card;
    /**
     * Id of the correct answer, passed to every submit listener together with the chosen word.
     */
    private String keyItemId;
    private TextView titleText;
    private ImageView questionHint;

    public AudioChoiceFragment() {
    }

    /**
     * Creates a new instance
     *
     * @param jsonCardData A LessonCard model of data
     *
     * @return a new instance
     */
    public static AudioChoiceFragment newInstance(String jsonCardData, int cardPosition) {
        // The JSON is stored under "jsonCardData", which is the key onCreateView reads back. The
        // other card fragments use a different key.
        Bundle args = new Bundle();
        args.putString("jsonCardData", jsonCardData);
        args.putInt("cardPosition", cardPosition);
        AudioChoiceFragment fragment = new AudioChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected members are in place by the time the
        // base fragment attaches.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View promptView = inflater.inflate(R.layout.card_prmau_item, container, false);

        String jsonCardData = BundleHelper.getString(getArguments(), "jsonCardData", "");
        // If the JSON can't be parsed, an error is shown and the base class's view is returned in
        // place of the inflated layout.
        try {
            this.card = JsonHelper.fromJson(jsonCardData, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        keyItemId = card.getIdKeyItem();

        return promptView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.titleText = view.findViewById(R.id.prmau_title_text_view);
        this.questionHint = view.findViewById(R.id.prmau_question_hint);
        this.audioHint1 = view.findViewById(R.id.prmau_audio_hint_1);
        this.audioHint2 = view.findViewById(R.id.prmau_audio_hint_2);
        this.audioHint3 = view.findViewById(R.id.prmau_audio_hint_3);

        this.option1Button = view.findViewById(R.id.prmau_button_option_1);
        this.option2Button = view.findViewById(R.id.prmau_button_option_2);
        this.option3Button = view.findViewById(R.id.prmau_button_option_3);

        // The correct item and the two distractors share one array. After shuffle the same index
        // drives both the audio hint and the button, so hint N and button N always refer to the
        // same word.
        String[] currentOptions = {card.getIdKeyItem(), card.getOptionDictWord1(), card.getOptionDictWord2()};
        shuffle(currentOptions);
        // Instant feedback is on only when the feedback setting is exactly "INSTAN". The null
        // check keeps a missing setting from throwing.
        boolean instantFeedback = card.getCatFeedbackConf() != null && card.getCatFeedbackConf().equals("INSTAN");

        loadTitleWord();
        loadAudioOptions(currentOptions);
        option1Button.setOnClickListener(createSubmitListener(keyItemId, currentOptions[0], instantFeedback, card.hasImage()));
        option2Button.setOnClickListener(createSubmitListener(keyItemId, currentOptions[1], instantFeedback, card.hasImage()));
        option3Button.setOnClickListener(createSubmitListener(keyItemId, currentOptions[2], instantFeedback, card.hasImage()));

        this.questionHint.setOnClickListener(v ->
                TooltipHelper.showTooltip(
                        getActivity(),
                        questionHint,
                        getResources().getString(R.string.card_select_audio_question),
                        it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM,
                        4000L,
                        true));
    }

    private void loadTitleWord() {
        // The word is fetched on the io scheduler and delivered on the main thread, because
        // applyWord writes to a view.
        io.reactivex.disposables.Disposable wordSub = loadWord(keyItemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyWord, this::onWordError);
        disposables.add(wordSub);
    }

    private void applyWord(Word word) {
        // Tablets show the question from a formatted string resource, filled with the target
        // grapheme and rendered as HTML. Phones use the base class's setQuestionText.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_prmiama_question),
                    word.getGraphemeTarget())));
        } else {
            setQuestionText(titleText, word, true);
        }
    }

    /**
     * Expects at least three entries, and each one becomes its own audio load in array order.
     */
    private void loadAudioOptions(String[] words) {
        zipAudio(
                loadAudioFile(words[0]),
                loadAudioFile(words[1]),
                loadAudioFile(words[2]));
    }

    private void zipAudio(Maybe<String> audio1, Maybe<String> audio2, Maybe<String> audio3) {
        // Maybe.zip emits only when all three sources emit a value. If any one completes empty,
        // nothing is shown, and an error from any of them goes to handleAudioError.
        io.reactivex.disposables.Disposable audiosSub = Maybe.zip(audio1, audio2, audio3, (path1, path2, path3) -> {
                    return new String[] {path1, path2, path3};
                }
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showAudioOptions, this::handleAudioError);
        disposables.add(audiosSub);
    }

    /**
     * Paths arrive in the order of the shuffled options, so each one goes to the hint above the
     * matching button.
     */
    private void showAudioOptions(String[] response) {
        enableSound(response[0], audioHint1);
        enableSound(response[1], audioHint2);
        enableSound(response[2], audioHint3);
        markReady();
    }

    private void markReady() {
        // Completion is reported only when all three hints are visible, and only until the
        // callback returns true. That result is kept in completed, so later calls skip the report.
        if (isCardReady() && !completed) {
            completed = callback.checkCardCompleted(cardPosition);
        }
    }

    @Override
    protected void disableButtons() {
        // Both the hints and the buttons are turned off, so after an answer the user can neither
        // replay nor choose again.
        audioHint1.setEnabled(false);
        audioHint2.setEnabled(false);
        audioHint3.setEnabled(false);
        option1Button.setEnabled(false);
        option2Button.setEnabled(false);
        option3Button.setEnabled(false);
    }

    @Override
    protected boolean isCardReady() {
        // Readiness means all three audio hints are visible. A single hint that is still hidden
        // keeps the card not ready.
        return audioHint1.getVisibility() == View.VISIBLE &&
                audioHint2.getVisibility() == View.VISIBLE &&
                audioHint3.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showHints(Activity activity) {
        // Hints are shown only once the card is ready; before that a short wait message appears
        // instead.
        if (isCardReady()) {
            // Hint targets are sized from the views as laid out: an audio hint 90 wide gives 90 *
            // 2 / 3 = 60, and a button 200 wide gives 100.
            TooltipHelper.showHints(
                    activity,
                    TooltipHelper.createSizedHintTarget(
                            activity,
                            titleText,
                            R.string.card_hint_multiple_audio_title,
                            R.string.card_hint_multiple_audio_desc,
                            titleText.getWidth(),
                            titleText.getHeight()),
                    TooltipHelper.createHintTarget(
                            activity,
                            audioHint1,
                            R.string.card_hint_audio_title,
                            R.string.card_hint_audio_description,
                            audioHint1.getWidth() * 2 / 3),
                    TooltipHelper.createHintTarget(
                            activity,
                            option1Button,
                            R.string.card_hint_select_title,
                            R.string.card_hint_select_description,
                            option1Button.getWidth() / 2));
        } else {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
        }
    }

}
