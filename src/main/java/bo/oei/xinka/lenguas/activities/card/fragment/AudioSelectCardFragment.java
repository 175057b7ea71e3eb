/*
 * Runs a listening card: it plays the audio of the card's key word and offers two text choices,
 * the key word and one option word, in random order. onCreateView parses the LessonCard JSON from
 * the arguments and starts two background loads, the audio and the zipped pair of words. Each load
 * makes its views visible on the main thread and calls notifyCompletion. Once the play button and
 * both option texts are visible, the card is reported to the callback. Tapping either button
 * submits that button's word and disables all three buttons.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import io.reactivex.Maybe;

public class AudioSelectCardFragment extends BaseCardFragment implements CardHints {

    private FloatingActionButton playButton;
    private TextView firstOptionText;
    private TextView secondOptionText;
    private ImageView questionHint;
    private Button firstButton;
    private Button secondButton;

    private boolean audioLoaded;
    private String idKeyItem;

    /**
     * Only the JSON and the pager position go into the arguments; onCreateView and the base
     * onCreateView read them back under the same keys.
     */
    public static AudioSelectCardFragment newInstance(String jsonCard, int cardPosition) {
        Bundle args = new Bundle();
        args.putString(CARD_JSON, jsonCard);
        args.putInt(CARD_POSITION, cardPosition);
        AudioSelectCardFragment fragment = new AudioSelectCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so gson and repository are already set when the
        // base class casts the callback and builds the audio listener.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The base call only stores cardPosition from the arguments, and its returned view is
        // discarded.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.card_prasauej_item, container, false);

        String jsonCard = BundleHelper.getString(getArguments(), CARD_JSON, "");
        LessonCard lessonCard;

        try {
            // On a parse failure an error dialog is shown and the base view is returned, so none
            // of the view fields below are assigned.
            lessonCard = gson.fromJson(jsonCard, LessonCard.class);
        } catch (Exception e) {
            showLessonError();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Views
        questionHint = rootView.findViewById(R.id.prasuej_question_hint);
        firstButton = rootView.findViewById(R.id.prasauej_first_button);
        secondButton = rootView.findViewById(R.id.prasauej_second_button);

        firstOptionText = rootView.findViewById(R.id.prasauej_no_image_text_1);
        secondOptionText = rootView.findViewById(R.id.prasauej_no_image_text_2);

        playButton = rootView.findViewById(R.id.prasauej_play_sound_button);

        // Stays false until onAudioLoaded, which keeps setUserVisibleHint from playing audio that
        // has not been fetched yet.
        audioLoaded = false;

        idKeyItem = lessonCard.getIdKeyItem();
        boolean hasImage = lessonCard.hasImage();
        // Feedback is instant only when the config equals "INSTAN" exactly; null or any other
        // value gives false.
        boolean instantFeedback = lessonCard.getCatFeedbackConf() != null
                && lessonCard.getCatFeedbackConf().equals("INSTAN");

        // loadAudio reads idKeyItem, so it must run after idKeyItem is assigned on the line above.
        loadAudio();

        // The correct answer is always idKeyItem. After the shuffle, {key, option} may become
        // {option, key}, and then the first button submits the option word.
        String[] options = new String[] {idKeyItem, lessonCard.getOptionDictWord1()};
        shuffle(options);
        loadOptions(options[0], options[1]);

        // Each listener sends the expected id together with its own button's choice, so the
        // callback can compare the two.
        firstButton.setOnClickListener(createSubmitListener(idKeyItem, options[0], instantFeedback, hasImage));
        secondButton.setOnClickListener(createSubmitListener(idKeyItem, options[1], instantFeedback, hasImage));

        questionHint.setOnClickListener(v ->
                TooltipHelper.showTooltip(
                        getActivity(),
                        questionHint,
                        getResources().getString(R.string.card_select_audio_question),
                        it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM,
                        4000,
                        true)
        );

        return rootView;
    }

    private void loadOptions(String key1, String key2) {
        showOptions(loadWord(key1), loadWord(key2));
    }

    /**
     * zip emits only when both Maybes yield a word. If either completes empty, neither handler
     * runs, the option texts stay hidden and the card never becomes ready. Errors go to
     * onWordError.
     */
    private void showOptions(Maybe<Word> option1, Maybe<Word> option2) {
        disposables.add(Maybe.zip(option1, option2, (a, b) -> new Word[] {a, b})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showOptionWords, this::onWordError)
        );
    }

    private void showOptionWords(Word[] words) {
        // words[0] comes from options[0], so the text above each button matches the choice its
        // listener submits.
        firstOptionText.setText(words[0].getGraphemeSource());
        firstOptionText.setVisibility(View.VISIBLE);
        secondOptionText.setText(words[1].getGraphemeSource());
        secondOptionText.setVisibility(View.VISIBLE);
        // Both the word path and the audio path call this, so whichever finishes second makes
        // isCardReady true.
        notifyCompletion();
    }

    /////
    // Audio methods
    /////

    private void loadAudio() {

        // loadAudioFile emits the word id rather than audio data, and that id later serves as the
        // path for enableSound and playAudio.
        disposables.add(loadAudioFile(idKeyItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAudioLoaded, this::handleAudioError)
        );

    }

    private void onAudioLoaded(String audio) {

        // Show sound button
        enableSound(audio, playButton);
        // Set after enableSound even when enableSound returned early because the fragment was not
        // added.
        audioLoaded = true;
        notifyCompletion();
    }

    private void notifyCompletion() {
        // completed acts as a latch. The callback is asked until it returns true, and after that
        // it is never asked again, here or in the base setUserVisibleHint.
        if (isCardReady() && !completed) {
            completed = callback.checkCardCompleted(cardPosition);
        }
    }

    /////
    // Card implementation
    /////

    @Override
    protected void disableButtons() {
        // Runs right after a choice is submitted, so a second answer cannot be sent.
        playButton.setEnabled(false);
        firstButton.setEnabled(false);
        secondButton.setEnabled(false);
    }

    @Override
    protected boolean isCardReady() {
        // Readiness is read from visibility, which only enableSound and showOptionWords switch on.
        return playButton.getVisibility() == View.VISIBLE
                && firstOptionText.getVisibility() == View.VISIBLE
                && secondOptionText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base call may report completion first. Autoplay then passes a null view, so
        // onAudioStart runs no rotation.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && audioLoaded) {
            playAudio(idKeyItem, null);
        }
    }

    @Override
    public void showHints(Activity activity) {

        // The hint targets depend on measured views, so until the card is ready only a wait toast
        // is shown.
        if (!isCardReady()) {
            Toast.makeText(activity, R.string.card_hint_wait, Toast.LENGTH_SHORT).show();
            return;
        }

        // Show highlighted views
        TooltipHelper.showHints(activity,
                TooltipHelper.createHintTarget(activity,
                        playButton,
                        R.string.card_hint_audio_title,
                        R.string.card_hint_audio_description,
                        playButton.getWidth() / 2
                ),
                TooltipHelper.createHintTarget(activity,
                        firstButton,
                        R.string.card_hint_select_title,
                        R.string.card_hint_select_description,
                        firstButton.getWidth() / 2
                )
        );
    }
}
