/*
 * Shows a word to complete. The prompt image appears at the top, or the word's target grapheme
 * text when the card has no image. Below it is a row of letter cells built from a template in
 * which '_' marks a blank, and below that a keyboard of candidate letters. The cells and keyboard
 * are built only when the background word load arrives; that load also sets the expected answer,
 * graphemeSource, and lets the card report completion. Tapping a letter fills the first empty
 * blank, erase clears the last filled one, and check submits once every blank holds a letter. A
 * correct word is also submitted as soon as its last needed letter is entered. Cells are found by
 * the tag "editableLetter" plus their index, and editableIndices and letterCount are shared
 * between the methods that build cells and those that edit them.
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
import android.webkit.WebView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The completion card displays the image of a prompt word, or its text when there is no image.
 * The user can complete the word using some of the letters below.
 */

public class LetterBuildFragment extends BaseCardFragment implements CardHints {

    /**
     * Cell indices of the blanks, left to right. These are the only cells that letter presses,
     * erase and check act on.
     */
    private List<Integer> editableIndices;
    /**
     * Number of cells built so far. It is both the next tag index and the length of the string
     * currentAnswer builds.
     */
    private int letterCount = 0;

    private Button eraseButton;
    private Button checkButton;
    private FloatingActionButton playSoundButton;

    private TableLayout wordsTable;
    private TableLayout answerTable;
    private TextView noImageText;

    private WebView webView;

    private boolean instantFeedback;
    private LessonCard card;
    private String keyItemId;
    /**
     * Kept so later methods can look cells up by tag after onCreateView returns.
     */
    private View promptView;
    private ImageView questionHint;
    private ImageView image;
    /**
     * Expected answer, null until the word loads. Every comparison lowercases both sides.
     */
    private String graphemeSource;

    public LetterBuildFragment() {
    }

    public static LetterBuildFragment newInstance(String jsonCardData, int cardPosition) {
        Bundle args = new Bundle();
        args.putString("json_data", jsonCardData);
        args.putInt("cardPosition", cardPosition);
        LetterBuildFragment fragment = new LetterBuildFragment();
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
        promptView = inflater.inflate(R.layout.card_prcompal_item, container, false);
        // The JSON is read under "json_data", as stored by newInstance.
        String jsonCardData = BundleHelper.getString(getArguments(), "json_data", "");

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

        TextView questionText = view.findViewById(R.id.prcompal_question_text);
        this.questionHint = view.findViewById(R.id.prcompal_question_hint);
        this.image = promptView.findViewById(R.id.prcompal_image);
        this.playSoundButton = promptView.findViewById(R.id.prcompal_play_sound_button);
        this.wordsTable = view.findViewById(R.id.prcompal_words_table);
        this.answerTable = view.findViewById(R.id.prcompal_answer_table);
        this.eraseButton = promptView.findViewById(R.id.prcompal_erase_button);
        this.checkButton = promptView.findViewById(R.id.prcompal_check_button);
        this.noImageText = promptView.findViewById(R.id.prcompal_no_image_text);
        this.webView = promptView.findViewById(R.id.prcompal_web_view);

        // Reset before building, so a recreated view numbers its cell tags from 0 again. This
        // matches the 0 to letterCount - 1 loop in currentAnswer.
        editableIndices = new ArrayList<>();
        letterCount = 0;

        this.instantFeedback = card.getCatFeedbackConf() != null && card.getCatFeedbackConf().equals("INSTAN");

        // Image, word and audio load independently, and only the word load builds the cells and
        // keyboard.
        loadPromptImage();
        subscribeWord();
        subscribeAudio();

        this.eraseButton.setOnClickListener(v -> eraseLetter());
        this.checkButton.setOnClickListener(v -> checkAnswer());

        this.questionHint.setOnClickListener(v ->
                TooltipHelper.showTooltip(
                        getActivity(),
                        questionHint,
                        getResources().getString(R.string.card_complete_word_question),
                        it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM,
                        4000L,
                        true));
        // On phones the question text is hidden and only the hint icon remains.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            questionText.setVisibility(View.GONE);
        }
    }

    private void showTextWithoutImage(String text, TextView noImageText, ImageView image) {
        // With an image nothing changes. Without one, the text takes its place and the image is
        // made INVISIBLE, so it still keeps its space in the layout.
        if (!card.hasImage()) {
            noImageText.setText(text);
            noImageText.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
        }
    }

    private void loadPromptImage() {
        // Without an image only the web view is removed here. The image view is hidden later by
        // showTextWithoutImage, once the word text is known.
        if (card.hasImage()) {
            loadImage(keyItemId, image, webView);
        } else {
            this.webView.setVisibility(View.GONE);
        }
    }

    private void subscribeWord() {
        io.reactivex.disposables.Disposable wordSub = loadWord(keyItemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyWord, this::onWordError);
        disposables.add(wordSub);
    }

    private void applyWord(Word word) {
        // Set first because it is the answer that letter presses and check compare against, and
        // the letter pool is built from it.
        this.graphemeSource = word.getGraphemeSource();
        String promptText = card.getConfiguration1();
        // The editable row is built before the keyboard, so blank cells exist before any letter
        // button can be pressed.
        buildEditableRow(promptText);
        buildLetterButtons(graphemeSource, promptText);
        showTextWithoutImage(word.getGraphemeTarget(), noImageText, image);
        // The result of checkCardCompleted is stored so that a later word load does not report the card
        // a second time.
        if (!completed) {
            completed = callback.checkCardCompleted(cardPosition);
        }
    }

    private void subscribeAudio() {
        // Only the key item's audio is loaded, for the single play button.
        io.reactivex.disposables.Disposable audioSub = loadAudioFile(keyItemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(audioSrc -> enableSound(audioSrc, playSoundButton), this::handleAudioError);
        disposables.add(audioSub);
    }


    private void buildLetterButtons(String wholeText, String currText) {
        List<Character> currentTextList = toCharList(currText);
        List<Character> allLetters = toCharList(wholeText);
        Set<Character> simplified = new HashSet<>();

        // When the whole word and the template are the same length, each blank lines up with the
        // letter it hides. For example, word "casa" and template "c_s_" have blanks at 1 and 3,
        // both hiding 'a', so the set keeps one 'a' and a single button is offered.
        if (allLetters.size() == currentTextList.size()) {
            // Only the letters hidden behind the blanks are offered, each once.
            for (int i = 0; i < allLetters.size(); i++) {
                if (currentTextList.get(i) == '_') {
                    simplified.add(allLetters.get(i));
                }
            }
            allLetters.clear();
            allLetters.addAll(simplified);
        } else {
            allLetters = uniqueChars(wholeText);
            List<Character> uniqueCurrent = uniqueChars(currText);
            allLetters.removeAll(uniqueCurrent);
        }

        // Shuffled so the buttons don't follow the word's order.
        Collections.shuffle(allLetters);
        TableRow tableRow = addRow(this.answerTable, true);
        int numButtons = getResources().getInteger(R.integer.letter_buttons_count);
        for (int i = 0; i < allLetters.size(); i++) {
            Button button =
                    ((Button) getLayoutInflater().inflate(R.layout.template_card_button, null));
            applyMargins(button, R.dimen.card_prtr_button_size, R.dimen.card_prtr_x_button_margin, R.dimen.card_prtr_y_button_margin);
            final String letter = String.valueOf(allLetters.get(i));
            button.setText(letter);
            tableRow.addView(button);
            button.setOnClickListener(v -> onLetterPressed(letter));
            // A new row starts after every numButtons buttons. With 5 per row and 7 letters, the
            // break comes after the fifth button and the last two go on the second row.
            if ((i + 1) % numButtons == 0) {
                tableRow = addRow(this.answerTable, true);
            }
        }
    }

    private void buildEditableRow(String promptText) {
        // Each character of the template, spaces included, becomes one cell.
        char[] textWithSpaces = promptText.toCharArray();
        TableRow tableRow = this.addRow(this.wordsTable, true);
        int lettersPerRow = getResources().getInteger(R.integer.compal_letter_count);
        int column = 0;
        for (char s : textWithSpaces) {
            TextView textView =
                    ((TextView) getLayoutInflater().inflate(R.layout.template_card_text_view, null));
            // The tag uses the running letterCount, so tags stay unique and in order across
            // wrapped rows.
            textView.setTag("editableLetter" + letterCount);
            applyHorizontalMargin(textView, R.dimen.card_prcompal_letter_size, R.dimen.card_prcompal_letter_margin);

            // Fixed letters show their character. A blank gets the green text color its later
            // letter will use, and its index is recorded for editing.
            if (s != '_') {
                textView.setText(String.valueOf(s));
            } else {
                textView.setTextColor(getResources().getColor(R.color.secondary_green));
                editableIndices.add(letterCount);
            }
            letterCount++;
            tableRow.addView(textView);
            column++;
            // Rows wrap after lettersPerRow cells, counted since the last space. With 6 per row
            // and "ab cd_", a, b and the space take columns 1 to 3, and the space resets the
            // count. Then c, d and the blank take columns 1 to 3 again on the same row.
            if (column % lettersPerRow == 0) {
                tableRow = addRow(this.wordsTable, true);
            }
            // The space check runs after the wrap check, so a space that fills a row still opens a
            // new one.
            if (s == ' ') {
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                column = 0;
            }
        }
    }

    private void onLetterPressed(String text) {
        // Blanks are visited left to right and the first empty one takes the letter. When every
        // blank is filled, a press changes nothing.
        for (int i = 0; i < editableIndices.size(); i++) {
            TextView editableLetter = promptView.findViewWithTag("editableLetter" + editableIndices.get(i));
            String currentText = editableLetter.getText().toString();
            if (currentText.isEmpty()) {
                editableLetter.setText(text);
                String attemptedAnswer = currentAnswer();
                // The whole assembled word, fixed letters included, is compared case-insensitively
                // with graphemeSource. For example, with expected "Casa" and template "c_s_",
                // pressing 'a' twice gives "casa", which matches and is submitted at once. A wrong
                // full word waits for the check button.
                if (attemptedAnswer.toLowerCase().equals(graphemeSource.toLowerCase())) {
                    disableButtons();
                    callback.submitAnswer(
                            graphemeSource.toLowerCase(),
                            attemptedAnswer.toLowerCase(),
                            keyItemId,
                            instantFeedback,
                            card.hasImage());
                }
                break;
            }
        }
    }

    private void eraseLetter() {
        // Walks the blanks right to left and clears only the last filled one. Fixed letters are
        // never in editableIndices, so they can't be erased.
        for (int i = editableIndices.size() - 1; i >= 0; i--) {
            TextView editableLetter = promptView.findViewWithTag("editableLetter" + editableIndices.get(i));
            if (!editableLetter.getText().toString().isEmpty()) {
                editableLetter.setText("");
                break;
            }
        }
    }

    private void checkAnswer() {
        boolean incomplete = false;
        // Every blank is recolored on each check: empty ones are highlighted and filled ones reset
        // to grey, so an earlier highlight clears once a letter is entered.
        for (int i = 0; i < editableIndices.size(); i++) {
            TextView editableLetter = promptView.findViewWithTag("editableLetter" + editableIndices.get(i));
            if (editableLetter.getText().toString().isEmpty()) {
                editableLetter.setBackgroundColor(getResources().getColor(R.color.prcompal_empty_letter));
                incomplete = true;
            } else {
                editableLetter.setBackgroundColor(getResources().getColor(R.color.grey_100));
            }
        }
        // Any empty blank stops the check with a message, and nothing is submitted.
        if (incomplete) {
            Toast.makeText(getActivity(), getString(R.string.card_prcompal_incomplete), Toast.LENGTH_SHORT).show();
            return;
        }
        String attemptedAnswer = currentAnswer();
        // The buttons are disabled before submitting, and both words are lowercased, as in
        // onLetterPressed.
        disableButtons();
        callback.submitAnswer(
                graphemeSource.toLowerCase(),
                attemptedAnswer.toLowerCase(),
                keyItemId,
                instantFeedback,
                card.hasImage());
    }

    private String currentAnswer() {
        // Reads every cell by tag from 0 to letterCount - 1, fixed letters and spaces included. An
        // empty cell becomes ' ' and only the first character of each cell is used, so the result
        // is always letterCount long.
        char[] editedWord = new char[letterCount];
        for (int i = 0; i < letterCount; i++) {
            TextView editableLetter = promptView.findViewWithTag("editableLetter" + i);
            char currentChar = editableLetter.getText().toString().isEmpty() ? ' ' : editableLetter.getText().charAt(0);
            editedWord[i] = currentChar;
        }
        return new String(editedWord);
    }

    @Override
    protected void disableButtons() {
        // The letter cells themselves stay enabled; only the keyboard rows, erase, check and play
        // sound are disabled.
        playSoundButton.setEnabled(false);
        eraseButton.setEnabled(false);
        checkButton.setEnabled(false);
        disableRows(answerTable);
    }

    @Override
    protected boolean isCardReady() {
        // Ready once the fragment is attached and the word has loaded. Before that, graphemeSource
        // is null and the cells and keyboard have not been built.
        return getActivity() != null && !TextUtils.isEmpty(graphemeSource);
    }

    @Override
    public void showHints(Activity activity) {
        // Until the word loads, the hint targets have no cells or letters to point at, so a wait
        // message is shown instead.
        if (isCardReady()) {
            // Hint targets take their sizes from the views as laid out; for example, a keyboard
            // 400 wide gives 400 / 2 = 200.
            TooltipHelper.showHints(
                    activity,
                    TooltipHelper.createSizedHintTarget(
                            activity,
                            wordsTable,
                            R.string.card_hint_translate_title,
                            R.string.card_hint_completion_description,
                            wordsTable.getWidth(),
                            wordsTable.getHeight()),
                    TooltipHelper.createHintTarget(
                            activity,
                            answerTable,
                            R.string.card_hint_keyboard_title,
                            R.string.card_hint_keyboard_description,
                            answerTable.getWidth() / 2),
                    TooltipHelper.createHintTarget(
                            activity,
                            checkButton,
                            R.string.card_hint_check_title,
                            R.string.card_hint_check_description,
                            checkButton.getWidth() / 2));
        } else {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
        }
    }
}
