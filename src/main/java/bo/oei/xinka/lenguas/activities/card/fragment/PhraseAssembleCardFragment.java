/*
 * Runs a card where the learner rebuilds the key phrase from shuffled word buttons. onCreateView
 * parses the card and registers the parts to wait for: the key word and up to two option words.
 * Each loaded word's source text is split on spaces into one shared pool. When every registered
 * part has loaded, the pool is shuffled and shown as buttons. Picking a word copies it into the
 * answer area, and tapping the copy removes it. After every change, an exact match with the key
 * phrase submits automatically, and the check button submits whatever has been built.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhraseAssembleCardFragment extends BaseCardFragment implements CardHints {

    /**
     * Part 1 is the key word and parts 2 and 3 are the option words. A value turns true once that
     * part's word has loaded, and isCardReady needs every registered value to be true.
     */
    private final SparseBooleanArray loadedParts = new SparseBooleanArray();
    /**
     * Keys come from answerIndex, which only grows, and SparseArray keeps keys sorted, so valueAt
     * follows pick order even after removals. Picking A(0), B(1), C(2) and then removing B leaves
     * keys 0 and 2, which give "A C".
     */
    private final SparseArray<String> selectedWords = new SparseArray<>();
    /**
     * Holds the words of every loaded phrase, duplicates included.
     */
    private final List<String> shuffledWords = new ArrayList<>();

    private FlexboxLayout questionLayout;
    private FlexboxLayout answerLayout;
    private DotProgressBar loader;
    private ImageView hintIcon;
    private TextView questionText;
    private Button checkButton;

    private LessonCard lessonCard;
    private String idKeyItem;

    /**
     * Holds the full key phrase once it loads, and stays empty until then.
     */
    private String answerText = "";
    /**
     * The next key for selectedWords. It is never reset, so every pick gets a unique key.
     */
    private int answerIndex = 0;
    private boolean instantFeedback;
    private boolean hasImage;

    public static PhraseAssembleCardFragment newInstance(String jsonCard, int cardPosition) {
        Bundle args = new Bundle();
        args.putString(CARD_JSON, jsonCard);
        args.putInt(CARD_POSITION, cardPosition);
        PhraseAssembleCardFragment fragment = new PhraseAssembleCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        String jsonCard = BundleHelper.getString(getArguments(), CARD_JSON, "");

        try {
            lessonCard = gson.fromJson(jsonCard, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        idKeyItem = lessonCard.getIdKeyItem();
        hasImage = lessonCard.hasImage();
        instantFeedback = lessonCard.getCatFeedbackConf() != null && lessonCard.getCatFeedbackConf().equals("INSTAN");

        // This only registers the parts to wait for, and it needs lessonCard parsed first.
        registerParts();
        return inflater.inflate(R.layout.card_prarfra_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        answerLayout = view.findViewById(R.id.prarfra_answer_layout);
        questionLayout = view.findViewById(R.id.prarfra_question_layout);
        loader = view.findViewById(R.id.prarfra_dot_loader);
        hintIcon = view.findViewById(R.id.prarfra_question_hint);

        questionText = view.findViewById(R.id.prarfra_question);
        checkButton = view.findViewById(R.id.prarfra_check_button);

        // Load words
        loadWordPart(idKeyItem, 1);
        // The result and any error are ignored; this only starts the repository fetch for the key
        // word's audio.
        preloadAudio();
        // A null id is skipped, which matches registerParts, so no part waits on a load that never
        // starts.
        loadOptionWord(lessonCard.getOptionDictWord1(), 2);
        loadOptionWord(lessonCard.getOptionDictWord2(), 3);

        // A manual check submits the current answer even when it is incomplete or wrong.
        checkButton.setOnClickListener(v -> submitAnswer());

        hintIcon.setOnClickListener(v ->
                TooltipHelper.showTooltip(
                        getActivity(),
                        hintIcon,
                        getResources().getString(R.string.card_phrase_assemble_question),
                        it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM,
                        4000,
                        true)
        );
    }

    private void registerParts() {

        // Part 1 is always registered, so readiness always waits for the key word.
        loadedParts.append(1, false);
        if (lessonCard.getOptionDictWord1() != null) {
            loadedParts.append(2, false);
        }
        if (lessonCard.getOptionDictWord2() != null) {
            loadedParts.append(3, false);
        }
    }

    private void loadOptionWord(String id, int part) {
        if (id != null) {
            loadWordPart(id, part);
        }
    }

    private void preloadAudio() {
        disposables.add(loadAudioFile(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                        },
                        t -> {
                        })
        );
    }

    private void loadWordPart(String wordId, int part) {
        disposables.add(loadWord(wordId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(word -> onWordLoaded(word, wordId.equals(idKeyItem), part), this::onWordError)
        );
    }

    private void onWordLoaded(Word word, boolean target, int part) {
        if (target) {
            showTargetTitle(word);
        }
        // The part is marked loaded before the readiness check below, so the last part to arrive
        // shows the buttons, whatever the arrival order.
        loadedParts.put(part, true);
        addWords(word.getGraphemeSource(), target);
        showWordsIfReady();
    }

    private void showWordsIfReady() {
        if (isCardReady()) {
            showWordButtons();
        }
    }

    private void showTargetTitle(Word target) {
        // Check if we are on a tablet
        if (getResources().getBoolean(R.bool.is_tablet)) {
            questionText.setText(
                    Html.fromHtml(String.format(getResources().getString(R.string.card_prarfra_title), target.getGraphemeTarget()))
            );
        } else {
            setQuestionText(questionText, target, true);
        }
    }

    private void addWords(String phrase, boolean target) {

        // Splits on single spaces, so "a b" gives two words. A double space would add an empty
        // string to the pool.
        List<String> words = Arrays.asList(phrase.split(" "));
        shuffledWords.addAll(words);

        if (target) {
            // The whole key phrase is kept, and answers are compared against it exactly.
            answerText = phrase;
        }
    }

    /**
     * Add the word buttons to the question view
     */
    private void showWordButtons() {

        // Shuffles the whole pool, mixing the key phrase's words with the option words.
        Collections.shuffle(shuffledWords);

        for (String word : shuffledWords) {

            Button button = createWordButton(questionLayout, word);
            button.setOnClickListener(v -> selectWord((Button) v));
            questionLayout.addView(button);
        }
        questionLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    private void selectWord(Button wordButton) {

        String selectedWord = wordButton.getText().toString();

        Button selectedButton = createWordButton(answerLayout, selectedWord);
        // The source button is disabled so the word cannot be picked twice, and removing its copy
        // enables it again.
        wordButton.setEnabled(false);

        // Store answerIndex in a final variable to use it on closure
        final int index = answerIndex;

        // The captured index removes exactly this copy's entry and leaves later picks in order.
        selectedButton.setOnClickListener(v -> {
            answerLayout.removeView(v);
            wordButton.setEnabled(true);
            selectedWords.remove(index);
            checkAnswer();
            Log.i("CardPrarfraFragment", "addButtonToAnswer: button height:" + v.getHeight());
        });

        answerLayout.addView(selectedButton);
        // append suits this case because answerIndex is always larger than every existing key.
        selectedWords.append(answerIndex, selectedWord);
        answerIndex++;
        // May submit at once if the picks now spell the key phrase.
        checkAnswer();
    }

    private Button createWordButton(FlexboxLayout layout, String wordText) {

        // Inflating with the layout as parent gives the button matching parameters, which
        // applyButtonLayout then replaces.
        Button button = (Button) getLayoutInflater().inflate(R.layout.template_card_phrase_button, layout, false);
        applyButtonLayout(button, R.dimen.card_prarfra_button_height, R.dimen.card_prarfra_button_margin);

        button.setText(wordText);
        return button;
    }

    private void checkAnswer() {
        String answer = buildAnswer();
        // Uses exact string equality, so case and spacing must match. Two identical words can be
        // picked in either order.
        if (answerText.equals(answer)) {
            submitAnswer();
        }
    }

    private void submitAnswer() {
        // The check button and every word button, picked or not, are disabled.
        disableButtons();
        String answer = buildAnswer();
        // The callback receives the expected phrase, the built answer, the key id and the two card
        // flags.
        callback.submitAnswer(answerText, answer, idKeyItem, instantFeedback, hasImage);
    }

    private String buildAnswer() {

        StringBuilder answer = new StringBuilder();
        // Joins the picks with single spaces, and an empty selection gives "".
        for (int i = 0; i < selectedWords.size(); i++) {
            answer.append(selectedWords.valueAt(i));
            // Add a space between words
            if (i != selectedWords.size() - 1) {
                answer.append(" ");
            }
        }
        return answer.toString();
    }

    /////
    // Card implementation
    /////

    @Override
    protected void disableButtons() {
        // Buttons are disabled in both layouts, so no word can be picked or removed after
        // submitting.
        checkButton.setEnabled(false);
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            questionLayout.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < answerLayout.getChildCount(); i++) {
            answerLayout.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    protected boolean isCardReady() {
        // With part 1 always registered, readiness needs at least the key word. Any registered
        // part still false makes the result false.
        boolean ready = true;
        for (int i = 0; i < loadedParts.size(); i++) {
            ready = ready && loadedParts.valueAt(i);
        }
        return ready;
    }

    @Override
    public void showHints(Activity activity) {

        // The hint targets need loaded, measured views, so a wait toast is shown until the card is
        // ready.
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        TooltipHelper.showHints(activity,
                TooltipHelper.createSizedHintTarget(activity,
                        questionText,
                        R.string.card_hint_translate_title,
                        R.string.card_hint_assemble_description,
                        questionText.getWidth(),
                        questionText.getHeight()
                ),
                TooltipHelper.createHintTarget(activity,
                        questionLayout,
                        R.string.card_hint_select_title,
                        R.string.card_hint_word_button_desc,
                        questionLayout.getWidth() / 2
                ),
                TooltipHelper.createHintTarget(activity,
                        checkButton,
                        R.string.card_hint_check_title,
                        R.string.card_hint_check_description,
                        checkButton.getWidth() / 2
                )
        );
    }
}
