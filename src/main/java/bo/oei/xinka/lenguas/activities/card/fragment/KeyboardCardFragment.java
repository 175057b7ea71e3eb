/*
 * Runs a typed-answer card in which shuffled letter buttons append into an edit field, and the
 * answer is checked against the word's grapheme source. Cards of type LCDICFRA are dictation cards
 * that depend on audio; other types show a written question and ignore any audio that loads. The
 * word and the audio load in parallel, and both completions call markReady, whose readiness rule
 * depends on the card type. A failed audio load on a dictation card requests the word again just
 * to show its question text, so the same word can arrive twice. Answers submit automatically
 * through AnswerWatcher on an exact match, or through the check button.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Word;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.flexbox.FlexboxLayout;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Collections;
import java.util.List;

public class KeyboardCardFragment extends BaseCardFragment implements CardHints {

    private String idKey;
    private String cardType;
    private boolean instantFeedback;
    private boolean hasImage;
    /**
     * Set only for dictation cards once their audio is enabled; it drives both readiness and
     * autoplay.
     */
    private boolean audioReady = false;
    /**
     * Set once a dictation card without its audio shows the question text in its place.
     */
    private boolean questionShown = false;

    /**
     * Shown only on dictation cards while their audio is loading.
     */
    private DotProgressBar loader;
    private EditText answerEdit;
    private FlexboxLayout buttonsLayout;
    private Button checkButton;
    private Button eraseButton;
    private FloatingActionButton soundButton;

    private TextView titleText;
    private ImageView hintImage;

    public static KeyboardCardFragment newInstance(String json, int position) {
        Bundle args = new Bundle();
        args.putString("json_data", json);
        args.putInt("cardPosition", position);
        KeyboardCardFragment fragment = new KeyboardCardFragment();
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

        String jsonData = BundleHelper.getString(getArguments(), "json_data", "");
        LessonCard lessonCard;
        try {
            lessonCard = JsonHelper.fromJson(jsonData, LessonCard.class);
        } catch (Exception ex) {
            showLessonError();
            // On a parse failure the base view is returned, and idKey, cardType and the flags stay
            // unset.
            return super.onCreateView(inflater, container, savedInstanceState);

        }

        idKey = lessonCard.getIdKeyItem();
        hasImage = lessonCard.hasImage();
        // Only the exact value INSTAN turns on instant feedback.
        instantFeedback = lessonCard.getCatFeedbackConf() != null && lessonCard.getCatFeedbackConf().equals("INSTAN");
        cardType = lessonCard.getCatCardType();

        return inflater.inflate(R.layout.card_lctrfra_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        titleText = view.findViewById(R.id.lctrfra_title_text);
        hintImage = view.findViewById(R.id.lctrfra_question_hint);
        answerEdit = view.findViewById(R.id.lctrfra_edit_text);
        buttonsLayout = view.findViewById(R.id.lctrfra_buttons_layout);
        eraseButton = view.findViewById(R.id.lctrfra_erase_button);
        checkButton = view.findViewById(R.id.lctrfra_check_button);
        soundButton = view.findViewById(R.id.lctrfra_sound_button);
        loader = view.findViewById(R.id.prarfra_dot_loader);

        // The loader is hidden again either by showAudio or by handleAudioError.
        if (cardType.equals("LCDICFRA")) {
            loader.setVisibility(View.VISIBLE);
        }

        // Both requests run at once and either may finish first, which is why readiness is checked
        // after each of them.
        loadAudio();
        requestWord(false);
        eraseButton.setOnClickListener(v -> removeLastChar());
        hintImage.setOnClickListener(v -> {
            TooltipHelper.showTooltip(getActivity(), hintImage, getResources().getString(R.string.card_phrase_keyboard_question), Tooltip.Gravity.BOTTOM, 4000L, true);
        });
    }

    private void requestWord(boolean onlyQuestion) {
        disposables.add(
            loadWord(idKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(word -> {
                    showWord(word, onlyQuestion);
                    // markReady runs after showWord, so the title text is already set. For
                    // LCDICFRA, readiness also requires the audio, which showAudio checks again.
                    markReady();
                }, this::onWordError)
        );

    }

    private void showWord(Word word, boolean onlyQuestion) {
        // The fallback path only swaps in the question text and hides the sound button. The
        // keyboard and its listeners are built only by the full request.
        if (onlyQuestion) {
            setQuestionText(titleText, word, true);
            titleText.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.GONE);
            questionShown = true;
            return;
        }

        setTitle(word);
        // Lowercased once, so the watcher and checkAnswer compare lowercased input against it.
        String correctAnswer = word.getGraphemeSource().toLowerCase();

        buildKeyboard(correctAnswer);
        answerEdit.addTextChangedListener(new AnswerWatcher(correctAnswer));
        checkButton.setOnClickListener(v -> checkAnswer(correctAnswer));
    }

    private void loadAudio() {
        disposables.add(
            loadAudioFile(idKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audio -> showAudio(audio, cardType.equals("LCDICFRA")), this::handleAudioError)
        );
    }

    private void showAudio(String audio, boolean isDictation) {
        // Audio for non-dictation cards is dropped: the sound button isn't enabled and audioReady
        // stays false, so it never autoplays.
        if (!isDictation) {
            return;
        }

        enableSound(audio, soundButton);
        this.audioReady = true;
        loader.setVisibility(View.GONE);
        markReady();
    }

    private void markReady() {
        // The loadReported guard keeps checkCardCompleted to at most once per card.
        if (!isCardReady() || loadReported) {
            return;
        }

        this.loadReported = callback.checkCardCompleted(cardPosition);
    }

    /**
     * Picks one of four titles. Tablet dictation shows a fixed title, other tablet cards show the
     * formatted title with the target grapheme, phone dictation hides the title, and other phone
     * cards show the question text. Once the fallback has set questionShown, a dictation card is
     * treated here like a regular card.
     */
    private void setTitle(Word word) {
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        boolean isDictation = cardType.equals("LCDICFRA") && !questionShown;

        if (isTablet && isDictation) {
            titleText.setText(R.string.card_lcdicfra_title);
            return;
        }

        if (isTablet) {
            titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_lctrfra_title), word.getGraphemeTarget())));
            return;
        }

        if (isDictation) {
            titleText.setVisibility(View.GONE);
            return;
        }

        setQuestionText(titleText, word, true);
    }

    private void removeLastChar() {
        int length = answerEdit.getText().length();

        if (length > 0) {
            // Deletes only the final character; an empty field is left alone.
            answerEdit.getText().delete(length -1, length);
        }
    }

    private void checkAnswer(String answer) {
        String input = answerEdit.getText().toString().toLowerCase();

        // The controls are locked first, and each branch below ends in exactly one submission,
        // right or wrong.
        disableButtons();

        if (answer.equals(input)) {
            callback.submitAnswer(answer, input, idKey, instantFeedback, this.hasImage);
            return;
        }

        // Compare again with everything but ASCII letters and digits stripped
        String sanitizedInput = input.replaceAll("[^a-zA-Z0-9]+", "");
        String sanitizedAnswer = answer.replaceAll("[^a-zA-Z0-9]+", "");

        // For example, the answer "hola amigo" and the input "hola, amigo" both become holaamigo,
        // so the expected answer is submitted as the given one and counts as a match. Accented and
        // other non-ASCII letters are stripped too.
        if (sanitizedInput.equals(sanitizedAnswer)) {
            callback.submitAnswer(answer, answer, idKey, instantFeedback, this.hasImage);
            return;
        }

        // Neither comparison matched, so the lowercased input is submitted as typed.
        callback.submitAnswer(answer, input, idKey, instantFeedback, this.hasImage);
    }

    @Override
    protected void disableButtons() {
        this.checkButton.setEnabled(false);
        this.eraseButton.setEnabled(false);
        this.soundButton.setEnabled(false);
        this.answerEdit.setEnabled(false);
        // Covers every keyboard key, the phone backspace included.
        for (int i = 0; i < this.buttonsLayout.getChildCount(); i++) {
            this.buttonsLayout.getChildAt(i).setEnabled(false);
        }
    }

    private void buildKeyboard(String word) {
        // One button per letter returned by uniqueChars, shuffled so the key order doesn't follow
        // the word.
        List<Character> letters = uniqueChars(word);
        Collections.shuffle(letters);

        for (int i = 0; i < letters.size(); i++) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.template_card_button, null);
            applyMargins(button, R.dimen.card_prtr_button_size, R.dimen.card_prtr_x_button_margin, R.dimen.card_prtr_y_button_margin);

            final String character = String.valueOf(letters.get(i));
            button.setText(character);
            this.buttonsLayout.addView(button);
            button.setOnClickListener(view -> this.answerEdit.append(character));

            // On phones a backspace key follows the last letter and hides the separate erase
            // button.
            if (i == letters.size() -1 && !getResources().getBoolean(R.bool.is_tablet)) {
                Button backspace = (Button) getLayoutInflater().inflate(R.layout.template_card_button, null);
                applyMargins(backspace, R.dimen.card_prtr_button_size, R.dimen.card_prtr_x_button_margin, R.dimen.card_prtr_y_button_margin);

                backspace.setBackgroundResource(R.drawable.button_card_backspace);
                backspace.setOnClickListener(view -> removeLastChar());
                this.buttonsLayout.addView(backspace);
                this.eraseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void handleAudioError(Throwable error) {
        // Without audio a dictation card falls back to showing the question text
        if (cardType.equals("LCDICFRA")) {
            this.loader.setVisibility(View.GONE);
            requestWord(true);
            return;
        }

        // Non-dictation cards hand the error to the base class.
        super.handleAudioError(error);
    }

    @Override
    protected boolean isCardReady() {
        if (cardType.equals("LCDICFRA")) {
            // LCDICFRA cards are ready once the audio has loaded. Other cards are ready once the
            // title has text.
            // A dictation card whose audio failed is ready once the question text shows instead.
            return this.audioReady || questionShown;
        }

        // For other cards the title is filled by showWord, so readiness follows the word load.
        return !TextUtils.isEmpty(titleText.getText());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only dictation cards can set audioReady, so only they autoplay when shown.
        if (isVisibleToUser && this.audioReady) {
            playAudio(idKey, null);
        }
    }

    @Override
    public void showHints(Activity activity) {
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        // After the dictation fallback the sound button is hidden, so the first hint points at the
        // title text instead.
        TooltipHelper.showHints(
                activity,
                soundButton.getVisibility() == View.VISIBLE ?
                        TooltipHelper.createHintTarget(activity, soundButton, R.string.card_hint_audio_title, R.string.card_hint_audio_description, soundButton.getWidth() / 2) :
                        TooltipHelper.createSizedHintTarget(activity, titleText, R.string.card_hint_translate_title, R.string.card_hint_translate_description, titleText.getWidth(), titleText.getHeight()),
                TooltipHelper.createHintTarget(activity, buttonsLayout, R.string.card_hint_keyboard_title, R.string.card_hint_keyboard_description, buttonsLayout.getWidth() / 2),
                TooltipHelper.createHintTarget(activity, checkButton, R.string.card_hint_check_title, R.string.card_hint_check_description, checkButton.getWidth() / 2)
        );
    }

    /**
     * Watches the field after every edit and submits as soon as the lowercased text equals the
     * expected answer. Partial or wrong input never submits from here.
     */
    private class AnswerWatcher implements TextWatcher {

        private final String expected;

        private AnswerWatcher(String expectedAnswer) {
            this.expected = expectedAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String currentInput = editable.toString().toLowerCase();

            if (currentInput.equals(expected)) {
                // checkAnswer disables the field and the keyboard, so no further edits reach this
                // watcher.
                checkAnswer(expected);
            }
        }
    }
}
