/*
 * Shows a fill-in-the-blanks word card. A pattern string from the lesson card is laid out letter
 * by letter, its '_' positions become empty slots, and a shuffled set of letter buttons fills
 * them. The word and its audio load asynchronously, and setupWord builds both tables once the word
 * arrives. Only after that is the card ready. Each letter view is found again by its tag, so
 * buildLetterRow must run before fillLetter, removeLastLetter, checkAnswer and readAnswer, which
 * all share letterCount and editableIndices. A correct set of slots submits at once; otherwise the
 * check button submits whatever was typed.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Word;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompleteCardFragment extends BaseCardFragment implements CardHints {

    /**
     * Kept so that later lookups by tag search the whole inflated card layout.
     */
    private View rootView;
    private LessonCard lessonCard;
    private String idKey;
    /**
     * Number of letter views built from the pattern, spaces included. Tags run from
     * editableLetter0 to editableLetter(letterCount - 1).
     */
    private int letterCount = 0;
    /**
     * Expected word, set by setupWord; until it is set, isCardReady stays false.
     */
    private String answerWord;

    private boolean instantFeedback;
    /**
     * Tag numbers of the '_' slots in pattern order, so slots fill left to right and are erased
     * right to left.
     */
    private List<Integer> editableIndices;

    private FloatingActionButton soundButton;
    private TableLayout wordsTable;
    private TableLayout answerTable;
    private Button eraseButton;
    private Button checkButton;
    private ImageView hintImage;

    /**
     * Set only after the audio loads, so setUserVisibleHint never tries to play audio that isn't
     * there.
     */
    private boolean audioAvailable = false;

    public static CompleteCardFragment newInstance(String json, int position) {
        Bundle args = new Bundle();
        args.putString("json_data", json);
        args.putInt("cardPosition", position);
        CompleteCardFragment fragment = new CompleteCardFragment();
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
        rootView = inflater.inflate(R.layout.card_lccomfra_item, container, false);
        String jsonData = BundleHelper.getString(getArguments(), "json_data", "");

        try {
            // On a parse failure the base view is returned instead of the card layout, and
            // lessonCard is left unset.
            lessonCard = JsonHelper.fromJson(jsonData, LessonCard.class);
        } catch (Exception ex) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        idKey = lessonCard.getIdKeyItem();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        TextView questionText = view.findViewById(R.id.prarfra_question);
        hintImage = view.findViewById(R.id.prarfra_question_hint);
        soundButton = view.findViewById(R.id.lccomfra_sound_button);
        wordsTable = view.findViewById(R.id.lccomfra_words_table);
        answerTable = view.findViewById(R.id.lccomfra_answer_table);
        eraseButton = view.findViewById(R.id.lccomfra_erase_button);
        checkButton = view.findViewById(R.id.prarfra_check_button);

        // Reset here because buildLetterRow appends to both; a rebuilt view would otherwise keep
        // the previous tags and slots.
        editableIndices = new ArrayList<>();
        letterCount = 0;
        // Feedback is instant only when the configuration is exactly INSTAN; null or any other
        // value means deferred feedback.
        instantFeedback = lessonCard.getCatFeedbackConf() != null && lessonCard.getCatFeedbackConf().equals("INSTAN");

        // Both loads run in parallel on the io scheduler and report back on the main thread, in
        // either order.
        loadKeyWord();
        loadIdKeyHint();

        eraseButton.setOnClickListener(v -> removeLastLetter());
        checkButton.setOnClickListener(v -> checkAnswer());

        if (!getResources().getBoolean(R.bool.is_tablet)) {
            questionText.setVisibility(View.GONE);
        }

        hintImage.setOnClickListener(v -> {
            TooltipHelper.showTooltip(getActivity(), hintImage, getResources().getString(R.string.card_complete_phrase_question), Tooltip.Gravity.BOTTOM, 4000L, true);
        });
    }

    private void loadKeyWord() {
        disposables.add(
            loadWord(idKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setupWord, this::onWordError)
        );
    }

    private void setupWord(Word word) {
        this.answerWord = word.getGraphemeSource();
        String pattern = lessonCard.getConfiguration1();

        // The letter row comes first because it fills editableIndices and letterCount, which the
        // answer buttons' fillLetter handler depends on.
        buildLetterRow(pattern);
        buildAnswerButtons(answerWord, pattern);

        // The loadReported guard keeps checkCardCompleted to at most once per card.
        if (!loadReported) {
            this.loadReported = callback.checkCardCompleted(cardPosition);
        }
    }
    @SuppressWarnings("ConstantConditions")
    private void loadIdKeyHint() {
        disposables.add(
                loadAudioFile(idKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::enableSoundHint, this::handleAudioError)
        );
    }

    private void enableSoundHint(String audioName) {
        // The flag is set after enableSound, so later visibility changes can autoplay this audio.
        enableSound(audioName, soundButton);
        audioAvailable = true;
    }
    /**
     * Chooses which letters get buttons. In the same-length branch, the word casa with the pattern
     * c_s_ hides positions 1 and 3, both 'a', so the set keeps one 'a' and a single button is
     * shown. When the lengths differ, the buttons are the uniqueChars of the word minus those of
     * the pattern.
     */
    private void buildAnswerButtons(String word, String pattern) {
        List<Character> letters = toCharList(pattern);
        List<Character> answerLetters = toCharList(word);

        // Same length: offer only the letters hidden behind '_'
        if (answerLetters.size() == letters.size()) {
            Set<Character> uniqueLetters = new HashSet<>();

            for (int i = 0; i < answerLetters.size(); i++) {
                if (letters.get(i) == '_') {
                    uniqueLetters.add(answerLetters.get(i));
                }
            }

            answerLetters.clear();
            // The set drops duplicates, so a letter hidden twice gets one button that can be
            // tapped twice.
            answerLetters.addAll(uniqueLetters);

        } else {
            answerLetters = uniqueChars(word);
            List<Character> patternLetters = uniqueChars(pattern);

            answerLetters.removeAll(patternLetters);
        }

        // Shuffling keeps the button order from matching the order of the slots.
        Collections.shuffle(answerLetters);
        TableRow tableRow = addRow(answerTable, true);

        for (int i = 0; i < answerLetters.size(); i++) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.template_card_button, null);
            applyMargins(button, R.dimen.card_prtr_button_size, R.dimen.card_prtr_x_button_margin, R.dimen.card_prtr_y_button_margin);

            final String character = String.valueOf(answerLetters.get(i));
            button.setText(character);
            tableRow.addView(button);

            button.setOnClickListener(view -> fillLetter(character));
            // Starts a new row after every letter_buttons_count buttons; with a count of 5 that
            // happens after i = 4, 9 and so on. If the last button fills a row, the phone
            // backspace lands in the fresh row.
            if ((i + 1) % getResources().getInteger(R.integer.letter_buttons_count) == 0) {
                tableRow = addRow(answerTable, true);
            }

            // On phones a backspace key follows the last letter and replaces the separate erase
            // button. With no letters to show, the loop never runs and the erase button stays.
            if (i == answerLetters.size() - 1 && !getResources().getBoolean(R.bool.is_tablet)) {
                Button backspace = (Button) getLayoutInflater().inflate(R.layout.template_card_button, null);
                applyMargins(backspace, R.dimen.card_prtr_button_size, R.dimen.card_prtr_x_button_margin, R.dimen.card_prtr_y_button_margin);

                backspace.setBackgroundResource(R.drawable.button_card_backspace);
                backspace.setOnClickListener(view -> removeLastLetter());
                tableRow.addView(backspace);
                eraseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays out one text view per pattern character. Fixed letters get their text, while '_' slots
     * stay empty in the highlight color and are recorded in editableIndices.
     */
    private void buildLetterRow(String pattern) {
        final char[] patternLetters = pattern.toCharArray();
        TableRow tableRow = addRow(wordsTable, false);

        int column = 0;
        for (final char letter : patternLetters) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.template_card_text_view, null);

            // Tags use the field letterCount. The local column only tracks how full the
            // current row is.
            textView.setTag("editableLetter" + this.letterCount);
            applyHorizontalMargin(textView, R.dimen.card_prcompal_letter_size, R.dimen.card_prcompal_letter_margin);

            if (letter != '_') {
                textView.setText(String.valueOf(letter));
            } else {
                textView.setTextColor(getResources().getColor(R.color.secondary_green));
                this.editableIndices.add(this.letterCount);
            }
            this.letterCount++;
            tableRow.addView(textView);
            column++;

            // Wraps after every compal_letter_count views in the current row, counted by column.
            if (column % getResources().getInteger(R.integer.compal_letter_count) == 0) {
                tableRow = addRow(wordsTable, false);
            }

            // A space ends the word: hide it and start a new row
            if (letter == ' ') {
                // The hidden space view still holds the text " ", so readAnswer puts a space at
                // that position and can match a multi-word answer.
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setVisibility(View.GONE);
                tableRow = addRow(wordsTable, false);
                column = 0;
            }
        }
    }

    /**
     * Puts the tapped letter into the first empty slot and returns; once every slot is full, a tap
     * does nothing. After each letter the whole answer is read back, and a case-insensitive match
     * disables the card and submits at once. A wrong full answer waits for the check button.
     */
    private void fillLetter(String character) {
        for (int i = 0; i < editableIndices.size(); i++) {
            TextView view = rootView.findViewWithTag("editableLetter" + editableIndices.get(i));
            if (!view.getText().toString().isEmpty()) {
                continue;
            }

            view.setText(character);
            String attempt = readAnswer();

            if (attempt.toLowerCase().equals(answerWord.toLowerCase())) {
                disableButtons();
                callback.submitAnswer(answerWord.toLowerCase(), attempt.toLowerCase(), idKey, instantFeedback, lessonCard.hasImage());
            }

            return;
        }
    }

    private void removeLastLetter() {
        // Scans the slots from the end and clears the last filled one; with nothing filled it does
        // nothing.
        for (int i = editableIndices.size() - 1; i >= 0; i--) {
            TextView view = rootView.findViewWithTag("editableLetter" + editableIndices.get(i));
            if (!view.getText().toString().isEmpty()) {
                view.setText("");
                return;
            }
        }
    }

    private void checkAnswer() {
        boolean showMessage = false;
        // Empty slots get the warning color and filled ones are reset to grey_100, so a second
        // check clears earlier marks.
        for (int i = 0; i < editableIndices.size(); i++) {
            TextView view = rootView.findViewWithTag("editableLetter" + editableIndices.get(i));

            if (view.getText().toString().isEmpty()) {
                view.setBackgroundColor(getResources().getColor(R.color.prcompal_empty_letter));
                showMessage = true;
                continue;
            }

            view.setBackgroundColor(getResources().getColor(R.color.grey_100));
        }

        // Any empty slot shows a toast and nothing is submitted.
        if (showMessage) {
            Toast.makeText(getActivity(), getString(R.string.card_prcompal_incomplete), Toast.LENGTH_SHORT).show();
            return;
        }

        String attempt = readAnswer();
        // The buttons are disabled before submitting, so a wrong answer can be sent only once.
        disableButtons();
        callback.submitAnswer(answerWord.toLowerCase(), attempt.toLowerCase(), idKey, instantFeedback, lessonCard.hasImage());
    }

    /**
     * Rebuilds the full word over every letter view, fixed letters included, with empty slots read
     * as spaces. For example, the pattern c_s_ with 'a' in slot 1 and slot 3 empty reads as "cas
     * ", which cannot equal casa.
     */
    private String readAnswer() {
        char[] letters = new char[letterCount];

        for (int i = 0; i < letterCount; i++) {
            TextView view = rootView.findViewWithTag("editableLetter" + i);
            letters[i] = view.getText().toString().isEmpty() ? ' ' : view.getText().charAt(0);
        }

        return new String(letters);
    }

    @Override
    protected void disableButtons() {
        soundButton.setEnabled(false);
        eraseButton.setEnabled(false);
        checkButton.setEnabled(false);
        // The letter buttons, including the phone backspace, all live in answerTable.
        disableRows(answerTable);
    }

    @Override
    protected boolean isCardReady() {
        // Ready only once the fragment is attached and setupWord has stored the word.
        return getActivity() != null && !TextUtils.isEmpty(answerWord);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Audio that arrives after the card is already visible does not autoplay from here.
        if (isVisibleToUser && audioAvailable) {
            playAudio(idKey, null);
        }
    }


    @Override
    public void showHints(Activity activity) {
        // Before the word loads the tables are empty, so the user is asked to wait instead of
        // being shown hints.
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        TooltipHelper.showHints(
                activity,
                TooltipHelper.createHintTarget(activity, soundButton, R.string.card_hint_audio_title, R.string.card_hint_audio_description, soundButton.getWidth() / 2),
                TooltipHelper.createHintTarget(activity, answerTable, R.string.card_hint_keyboard_title, R.string.card_hint_keyboard_description, answerTable.getWidth() / 2),
                TooltipHelper.createHintTarget(activity, checkButton, R.string.card_hint_check_title, R.string.card_hint_check_description, checkButton.getWidth() / 2)
        );
    }
}
