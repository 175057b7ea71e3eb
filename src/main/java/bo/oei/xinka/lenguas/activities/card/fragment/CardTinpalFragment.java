package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Word;

import dagger.android.support.AndroidSupportInjection;

/**
 * Shows a TINPAL card: the source word, as an image or plain text, together with its
 * target-language meaning. In feedback mode the same data uses the review title and meaning
 * formats.
 */
public class CardTinpalFragment extends BaseCardFragment implements CardHints {

    private String idKeyItem;

    // Información de la carta
    private LessonCard card;
    private boolean feedbackMode;
    private boolean audioAvailable;

    // Elementos de la vista
    private TextView titleText;
    private TextView meaningText;
    private TextView descriptionText;
    private ImageView imageView;
    private TextView noImageText;
    private FloatingActionButton playSoundButton;
    private Button nextButton;
    private WebView webView;

    /**
     * Crea nueva instancia del fragmento CardTinpalFragment, utilizado para la visualización
     * de cartas tipo TINPAL.
     *
     * @param cardJson     representación del objeto LessonCard en formato JSON
     * @param feedback     verdadero si es parte del modo revisión
     * @param cardPosition ubicación de esta carta dentro de la lección
     * @return instancia del fragmento
     */
    public static CardTinpalFragment newInstance(String cardJson, boolean feedback, int cardPosition) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView. They differ from the typing card's
        // "json_data".
        args.putString("json_card", cardJson);
        args.putBoolean("is_feedback", feedback);
        args.putInt("cardPosition", cardPosition);
        CardTinpalFragment fragment = new CardTinpalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CardTinpalFragment() {
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_tinpal_item, container, false);

        // Se obtiene la información de la carta
        String json = BundleHelper.getString(getArguments(), "json_card", "");
        // A missing flag defaults to the regular, non-review layout.
        feedbackMode = BundleHelper.getBoolean(getArguments(), "is_feedback", false);
        try {
            card = gson.fromJson(json, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        idKeyItem = card.getIdKeyItem();
        // Se reinicia el estado del audio
        audioAvailable = false;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.tinpal_title_text_view);
        meaningText = view.findViewById(R.id.tinpal_mean_text_view);
        descriptionText = view.findViewById(R.id.tinpal_description_text_view);
        imageView = view.findViewById(R.id.tinpal_image_view);
        noImageText = view.findViewById(R.id.tinpal_no_image_text);
        nextButton = view.findViewById(R.id.card_next_button);
        playSoundButton = view.findViewById(R.id.tinpal_play_sound_button);
        webView = view.findViewById(R.id.tinpal_web_view);

        // Next is wired before the word loads, so it works even if the load fails.
        nextButton.setOnClickListener(v -> callback.onNextCard());

        loadWord();
        loadAudio();
    }

    private void animateGrow(TextView textView) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_animation);
        // Clearing any running animation first lets the grow effect restart from its beginning
        // every time.
        anim.reset();
        textView.clearAnimation();
        textView.startAnimation(anim);
    }

    private void loadAudio() {
        io.reactivex.disposables.Disposable audioLoad = loadAudioFile(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    enableSound(file, playSoundButton);
                    // The flag is set only after the file is found and the button is enabled. It
                    // marks the audio as available, and the override of setUserVisibleHint checks it before
                    // playing.
                    audioAvailable = true;
                }, this::handleAudioError);
        disposables.add(audioLoad);
    }

    /**
     * Lee los datos de la palabra para mostrar la información
     */
    private void loadWord() {
        io.reactivex.disposables.Disposable wordLoad = loadWord(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::bindWord, this::onWordError);
        disposables.add(wordLoad);
    }

    /**
     * Distribuye los datos en los elementos de la vista
     */
    private void bindWord(Word word) {
        if (feedbackMode) {
            showFeedback(word);
        } else {
            showWord(word);
        }
    }

    /**
     * Muestra la palabra en un formato de retroalimentación durante la revisión
     *
     * @param word objecto de la palabra
     */
    @SuppressWarnings("deprecation")
    private void showFeedback(Word word) {
        if (card.hasImage()) {
            // With an image, the source word goes into the title format. Without one, it goes to
            // noImageText and the title gets an empty string.
            titleText.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.card_feedback_tinpal_title),
                    word.getGraphemeSource())));
            loadImage(idKeyItem, imageView, webView);
        } else {
            titleText.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.card_feedback_tinpal_title), "")));
            noImageText.setText(word.getGraphemeSource());
            noImageText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
        }
        meaningText.setText(Html.fromHtml(String.format(
                getResources().getString(R.string.card_feedback_tinpal_meaning),
                word.getGraphemeTarget())));
        // The description is hidden in review mode.
        descriptionText.setVisibility(View.GONE);
    }

    /**
     * Muestra la palabra en formato regular
     *
     * @param word objecto de la palabra
     */
    private void showWord(Word word) {
        if (card.hasImage()) {
            titleText.setText(word.getGraphemeSource());
            loadImage(idKeyItem, imageView, webView);
        } else {
            noImageText.setText(word.getGraphemeSource());
            noImageText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
        }
        // The meaning is always the target grapheme, with or without an image.
        meaningText.setText(word.getGraphemeTarget());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If audio has not loaded yet, nothing plays, and playback is not retried when loading
        // finishes.
        if (isVisibleToUser && audioAvailable) {
            playAudio(idKeyItem, null);
            animateGrow(titleText);
        }
    }

    @Override
    public void showHints(Activity activity) {
        // Hints are shown at once, without waiting on isCardReady.
        TooltipHelper.showHints(
                activity,
                TooltipHelper.createHintTarget(activity, titleText,
                        R.string.card_hint_info_title,
                        R.string.card_hint_info_description,
                        titleText.getWidth()),
                TooltipHelper.createHintTarget(activity, nextButton,
                        R.string.card_hint_continue_title,
                        R.string.card_hint_continue_description,
                        nextButton.getWidth() / 2));
    }

    @Override
    protected void disableButtons() {
        // Esta carta no deshabilita botones
    }

    @Override
    protected boolean isCardReady() {
        return false; // Esta carta no se completa (se usa el botón Siguiente)
    }
}
