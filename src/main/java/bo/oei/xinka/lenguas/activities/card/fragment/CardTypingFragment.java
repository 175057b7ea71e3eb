/*
 * Shows a typing card where the learner writes a word, either with shuffled letter buttons or with
 * the text field. onCreateView parses the LessonCard JSON from the arguments to get the item key,
 * the image flag, the feedback setting and the card type. onViewCreated binds the views and starts
 * two asynchronous loads, for the word and for its audio, which run on the io scheduler, are
 * observed on the main thread and are kept in disposables. When the word arrives, setupWord works
 * out the lower-cased answer, builds the letter keys, connects the watcher and the check button,
 * and reports readiness to the callback. An answer is submitted either from the check button or as
 * soon as the typed text equals the answer, and all input is disabled after that.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Word;

import dagger.android.support.AndroidSupportInjection;

import java.util.Collections;
import java.util.List;

/**
 * Muestra una carta tipo: PRTRTEMA, PRTRTEAM
 */
public class CardTypingFragment extends BaseCardFragment implements CardHints {

    private TextView titleText;

    private ImageView questionHintIcon;
    private ImageView wordImage;
    private TextView noImageText;
    private WebView webView;
    private ImageView audioHintIcon;

    /**
     * Receives both keyboard typing and text appended by the letter buttons; the AnswerWatcher
     * observes every change.
     */
    private EditText answerInput;
    private TableLayout lettersTable;
    private Button eraseButton;
    private Button checkButton;

    // Datos generados desde la palabra
    private String answer;

    /**
     * Key used for the word, audio and image loads; all three depend on it being set in
     * onCreateView.
     */
    private String idKeyItem;

    // Configuraciones de la carta
    private String cardType;
    /**
     * True only when CatFeedbackConf is exactly "INSTAN"; it is passed unchanged to submitAnswer.
     */
    private boolean instantFeedback;
    private boolean hasImage;

    /**
     * Crea nueva instancia del fragmento CardTypingFragment, utilizado para la visualización
     * de cartas de tipo PRTR, ya sea PRTRTEMA o PRTRTEAM
     *
     * @param cardJson     representación del objeto LessonCard en formato JSON
     * @param cardPosition ubicación de esta carta dentro de la lección
     * @return instancia creada del fragmento
     */
    public static CardTypingFragment newInstance(String cardJson, int cardPosition) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView.
        args.putString("json_data", cardJson);
        args.putInt("cardPosition", cardPosition);
        CardTypingFragment fragment = new CardTypingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CardTypingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.card_prtr_item, container, false);

        // Se obtiene la información de la carta
        String json = BundleHelper.getString(getArguments(), "json_data", "");
        LessonCard cardData;
        try {
            cardData = gson.fromJson(json, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            // On a parse failure idKeyItem, hasImage, instantFeedback and cardType keep their
            // defaults.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Datos para usar más adelante
        idKeyItem = cardData.getIdKeyItem();
        hasImage = cardData.hasImage();
        // The null check comes first so that a card without a feedback setting counts as not
        // instant.
        instantFeedback = cardData.getCatFeedbackConf() != null &&
                cardData.getCatFeedbackConf().equals("INSTAN");
        // Later code calls cardType.equals, so the card JSON must carry a type.
        cardType = cardData.getCatCardType();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.prtr_title_text_view);

        questionHintIcon = view.findViewById(R.id.prtr_question_hint);

        wordImage = view.findViewById(R.id.prtr_image_view);
        audioHintIcon = view.findViewById(R.id.prtr_audio_hint);

        answerInput = view.findViewById(R.id.prtr_edit_text);
        lettersTable = view.findViewById(R.id.prtr_buttons_table);
        eraseButton = view.findViewById(R.id.prtr_erase_button);
        checkButton = view.findViewById(R.id.prtr_check_button);

        webView = view.findViewById(R.id.prtr_web_view);
        noImageText = view.findViewById(R.id.prtr_no_image_text);

        // Both loads run asynchronously. Until the word arrives, the check button has no listener
        // and the answer is null.
        loadWord();
        loadWordAudio();

        eraseButton.setOnClickListener(v -> eraseLastChar());

        // Tapping the question icon shows an explanatory tooltip below it for 4000 ms.
        questionHintIcon.setOnClickListener(v -> {
            String hintWord = getResources().getString(R.string.card_word_keyboard_question);
            TooltipHelper.showTooltip(
                    getActivity(), questionHintIcon, hintWord,
                    it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM, 4000L, true);
        });
    }

    /**
     * Borra el último caracter ingresado
     */
    private void eraseLastChar() {
        // Removes only the last character, so "abc" (length 3) becomes "ab" through delete(2, 3).
        // Nothing happens when the field is empty.
        int len = answerInput.getText().length();
        if (len > 0) {
            answerInput.getText().delete(len - 1, len);
        }
    }

    /**
     * With an image, the word is shown as an image. Without one, the prompt text goes into
     * noImageText and both image views are hidden.
     */
    private void showPrompt(String ansText) {
        if (hasImage) {
            loadImage(idKeyItem, wordImage, webView);
        } else {
            noImageText.setText(ansText);
            noImageText.setVisibility(View.VISIBLE);
            wordImage.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Lee el archivo de la palabra para buscar las imágenes
     */
    private void loadWord() {
        io.reactivex.disposables.Disposable wordLoad = loadWord(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setupWord, this::onWordError);
        disposables.add(wordLoad);
    }

    /**
     * Procesa la configuración a partir de los datos de la palabra
     */
    private void setupWord(Word word) {
        // resolveAnswer must run before the watcher and the check button are set up, because both
        // capture the answer string. reportReady runs last because isCardReady depends on answer
        // being set.
        showQuestion(word);
        answer = resolveAnswer(word);
        answerInput.addTextChangedListener(new AnswerWatcher(answer));
        checkButton.setOnClickListener(v -> checkAnswer(answer));
        // The prompt is always the opposite grapheme of the answer: PRTRTEAM shows the source and
        // expects the target, and the other type does the reverse.
        showPrompt(cardType.equals("PRTRTEAM") ? word.getGraphemeSource() : word.getGraphemeTarget());
        reportReady();
    }

    /**
     * Obtiene la respuesta correcta y genera los botones de letras
     */
    private String resolveAnswer(Word word) {
        String ansText;
        // Any type other than PRTRTEAM, including PRTRTEMA, expects the source grapheme.
        if (cardType.equals("PRTRTEAM")) {
            ansText = word.getGraphemeTarget();
        } else {
            ansText = word.getGraphemeSource();
        }
        // The letter buttons are built from the answer in its original case, while the returned
        // answer is lower-cased. Because the watcher and checkAnswer also lower-case the input,
        // the comparison ignores case.
        buildLetterButtons(ansText);
        return ansText.toLowerCase();
    }

    /**
     * Carga el audio de la palabra
     */
    private void loadWordAudio() {
        // Only PRTRTEAM cards enable the audio hint; for other types the audio is still loaded but
        // its icon is not enabled.
        boolean playQuestionSound = cardType.equals("PRTRTEAM");
        loadAudio(playQuestionSound);
    }

    /**
     * Lee el audio de la palabra y, si corresponde, habilita el botón para escucharla
     *
     * @param playSound verdadero si debe habilitar el sonido
     */
    private void loadAudio(boolean playSound) {
        io.reactivex.disposables.Disposable audioLoad = loadAudioFile(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((w) -> enableAudioHint(playSound), this::handleAudioError);
        disposables.add(audioLoad);
    }

    /**
     * Habilita el sonido de la palabra si es necesario
     */
    private void enableAudioHint(boolean playSound) {
        if (playSound) {
            enableSound(idKeyItem, audioHintIcon);
        }
    }

    private void reportReady() {
        // Readiness is reported at most until the callback returns true. The result is stored in
        // completed, so later calls skip the check.
        if (isCardReady() && !completed) {
            completed = callback.checkCardCompleted(cardPosition);
        }
    }

    /**
     * Muestra el texto de la pregunta según el tipo de carta
     *
     * @param word palabra de la carta
     */
    private void showQuestion(Word word) {

        // On tablets the title is a formatted question. Without an image the word is left out,
        // because showPrompt already shows it in noImageText.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            String source = hasImage
                    ? cardType.equals("PRTRTEAM") ? word.getGraphemeSource() : word.getGraphemeTarget()
                    : "";
            int htmlStringId = cardType.equals("PRTRTEAM") ? R.string.card_prtrteam_question : R.string.card_prtrtema_question;
            titleText.setText(Html.fromHtml(String.format(getResources().getString(htmlStringId), source)));
        } else if (hasImage) {
            // On phones with an image the base class builds the title, with the flag set for
            // PRTRTEMA cards.
            setQuestionText(titleText, word, cardType.equals("PRTRTEMA"));
        } else {
            // On phones without an image no title is shown; the prompt in noImageText is the only
            // question text.
            titleText.setVisibility(View.GONE);
        }

    }

    @Override
    public void showHints(Activity activity) {
        // Hints need the answer and the letter keys, so before the word loads only a wait toast is
        // shown.
        if (isCardReady()) {
            TooltipHelper.showHints(
                    activity,
                    hasImage ?
                            TooltipHelper.createSizedHintTarget(activity, titleText,
                                    R.string.card_hint_translate_title,
                                    R.string.card_hint_translate_description,
                                    titleText.getWidth(), titleText.getHeight()) :
                            TooltipHelper.createHintTarget(activity, wordImage,
                                    R.string.card_hint_translate_title,
                                    R.string.card_hint_translate_description,
                                    wordImage.getWidth() / 2),
                    TooltipHelper.createHintTarget(activity, lettersTable,
                            R.string.card_hint_keyboard_title,
                            R.string.card_hint_keyboard_description,
                            lettersTable.getWidth() / 2),
                    TooltipHelper.createHintTarget(activity, checkButton,
                            R.string.card_hint_check_title,
                            R.string.card_hint_check_description,
                            checkButton.getWidth() / 2));
        } else {
            repository.showToast(R.string.card_hint_wait);
        }
    }

    @Override
    protected boolean isCardReady() {
        // The answer is null until setupWord runs, so the card counts as ready only after the word
        // has loaded and has a non-empty grapheme.
        return !TextUtils.isEmpty(answer);
    }

    @Override
    protected void disableButtons() {
        // The input field and every letter row are disabled too, so the watcher cannot submit
        // again after a check.
        checkButton.setEnabled(false);
        eraseButton.setEnabled(false);
        answerInput.setEnabled(false);
        disableRows(lettersTable);
    }

    /**
     * Envia el valor de la respuesta a revisar
     */
    private void checkAnswer(String ans) {
        // Both the expected answer and the typed text are lower-case here, so for example "Casa"
        // typed for "casa" counts as a match.
        callback.submitAnswer(
                ans,
                answerInput.getText().toString().toLowerCase(),
                idKeyItem,
                instantFeedback,
                hasImage);
        disableButtons();
    }

    /**
     * Construye botones para cada letra de la respuesta
     *
     * @param ans palabra de respuesta, considerada letra por letra
     */
    private void buildLetterButtons(String ans) {
        // The letters from uniqueChars are shuffled so that the order of the keys does not spell
        // out the word.
        List<Character> letterList = uniqueChars(ans);
        Collections.shuffle(letterList);
        TableRow row = addRow(lettersTable, true);
        for (int i = 0; i < letterList.size(); i++) {
            Button letterButton = (Button)
                    getLayoutInflater().inflate(R.layout.template_card_button, null);
            applyMargins(letterButton,
                    R.dimen.card_prtr_button_size,
                    R.dimen.card_prtr_x_button_margin,
                    R.dimen.card_prtr_y_button_margin);
            String letter = String.valueOf(letterList.get(i));
            letterButton.setText(letter);
            row.addView(letterButton);
            // letter is a new final local in each iteration, so each button appends its own
            // character.
            letterButton.setOnClickListener(v -> answerInput.append(letter));
            // A new row starts after every letter_buttons_count keys. With a count of 5 and 7
            // letters, i = 4 gives (4 + 1) % 5 == 0, so keys 1 to 5 fill the first row and keys 6
            // and 7 the second. An exact multiple leaves an empty last row.
            if ((i + 1) % getResources().getInteger(R.integer.letter_buttons_count) == 0) {
                row = addRow(lettersTable, true);
            }
        }
    }

    /**
     * Verifica el texto en busca de la respuesta correcta al ingresar
     */
    private class AnswerWatcher implements TextWatcher {
        private final String expected;

        private AnswerWatcher(String expected) {
            this.expected = expected;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The input is lower-cased to match the lower-cased expected answer. An exact match
            // submits right away, without the check button being pressed.
            String input = s.toString().toLowerCase();
            if (input.equals(expected)) {
                checkAnswer(expected);
            }
        }
    }
}
