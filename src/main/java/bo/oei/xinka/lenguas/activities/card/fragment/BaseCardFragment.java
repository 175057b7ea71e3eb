/*
 * Provides the shared base for lesson card fragments: the injected repository, Gson and
 * CompositeDisposable, and the host CardCallback taken from the context in onAttach. Subclasses
 * supply isCardReady and disableButtons. The base uses isCardReady to report completion once when
 * the page becomes visible, and the submit listeners call disableButtons after each answer. It
 * also offers helpers for audio (fetch, show the play button, play through one shared listener),
 * words, images, shuffling, layout parameters and table rows. All subscriptions added to
 * disposables are cleared on detach.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.AudioListener;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardCallback;
import bo.oei.xinka.lenguas.models.game.Word;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

@SuppressWarnings("Convert2streamapi")
public abstract class BaseCardFragment extends Fragment {

    private static final String TAG = "BaseCardFragment";

    /**
     * These argument keys are shared by each subclass's newInstance and by onCreateView.
     */
    static final String CARD_JSON = "json_data";
    static final String CARD_POSITION = "cardPosition";

    /**
     * Subclasses must inject before super.onAttach, because the listener and loaders use this
     * field.
     */
    @Inject
    LenguasRepository repository;

    @Inject
    Gson gson;
    /**
     * Assigned in onAttach by casting the host context.
     */
    CardCallback callback;

    /**
     * The initializer gives a usable instance, and field injection replaces it when injection
     * runs.
     */
    @Inject
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The completion latch of CompleteCardFragment and KeyboardCardFragment, which report through
     * callback.checkCardCompleted.
     */
    boolean loadReported = false;

    private AudioListener audioListener;
    /**
     * Once checkCardCompleted returns true, this is set and completion is never checked again.
     */
    boolean completed = false;
    /**
     * Stays -1 until onCreateView reads the arguments, and it is also -1 when the key is absent.
     */
    int cardPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement CardCallback.
        callback = (CardCallback) context;
        createAudioListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before any completion check, because checkCardCompleted receives this
        // position.
        cardPosition = BundleHelper.getInt(getArguments(), CARD_POSITION, -1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visibility can change before the subclass views exist, where isCardReady would
            // dereference null fields. Any exception is logged and ignored.
            try {
                if (isCardReady() && !completed) {
                    completed = callback.checkCardCompleted(cardPosition);
                }
            } catch (Exception e) {
                Log.w(TAG, "setUserVisibleHint: Error trying to check card completed");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes every pending load but leaves the container usable, so loads can be added
        // again after a later attach.
        disposables.clear();
    }

    private void createAudioListener() {
        audioListener = new AudioListener() {
            @Override
            public void onAudioStart() {

                // Reads the view stored by playAudio, which is null for autoplay.
                View view = audioListener.getView();

                // Only an ImageView is rotated. A null view or any other view type plays the audio
                // without animation.
                if (view != null && view instanceof ImageView) {
                    // The animation makes one full 0 to 360 degree turn around the view's center,
                    // and its duration comes from the repository.
                    RotateAnimation rotate = new RotateAnimation(
                            0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    );
                    rotate.setDuration(repository.getAudioDuration());
                    rotate.setInterpolator(new LinearInterpolator());
                    view.startAnimation(rotate);

                }
            }

            @Override
            public void onAudioComplete() {
                // Not used
            }

            @Override
            public void onAudioError() {
                // Deletes the stored audio for the path that failed, which playAudio set before
                // playback started.
                repository.deleteWordAudio(audioListener.getPath());
                Toast.makeText(getContext(), "Audio desactivado momentáneamente", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Implementations decide when every piece of the card has loaded. The completion checks and
     * showHints depend on the result.
     */
    protected abstract boolean isCardReady();

    protected abstract void disableButtons();

    /////
    // Audio Methods
    /////

    io.reactivex.Maybe<String> loadAudioFile(String wordId) {
        // An empty Maybe stays empty, so no success handler runs. A fetched value is replaced by
        // the word id, which becomes the path for playback.
        return repository.getWordAudio(wordId)
                .map(a -> wordId);
    }

    void enableSound(String sound, View soundBtn) {
        // When isAdded() is false the button is left hidden, so visibility-based readiness checks stay
        // false.
        if (!isAdded()) {
            Log.i(TAG, "enableSound: fragment not added on audio");
            return;
        }
        soundBtn.setVisibility(View.VISIBLE);
        // Each tap replays the same word id and passes this button so that it rotates.
        soundBtn.setOnClickListener(v -> playAudio(sound, soundBtn));

    }

    void playAudio(String path, View btn) {
        // View and path must be set before playWordAudio, because the listener callbacks read them
        // back.
        audioListener.setView(btn);
        audioListener.setPath(path);
        repository.playWordAudio(path, audioListener);
    }

    /**
     * The error is always logged, whether or not the dialog can be shown.
     */
    void handleAudioError(Throwable e) {
        Log.e(TAG, "handleAudioError: Unable to download audio", e);
        // The dialog is shown only while getActivity() is non-null, isAdded() is true and a callback is set.
        // Otherwise the error is only logged.
        if (getActivity() != null && isAdded() && callback != null) {
            String title = getResources().getString(R.string.dialog_network_error);
            String msg = getResources().getString(R.string.dialog_network_error_desc);
            callback.showErrorDialog(title, msg);
        }
    }

    /////
    // Word Methods
    /////

    io.reactivex.Maybe<Word> loadWord(String key) {
        return repository.getWord(key);
    }

    /**
     * Unlike handleAudioError, this logs only inside the guard, so errors after detach leave no
     * log entry.
     */
    void onWordError(Throwable e) {
        if (getActivity() != null && isAdded() && callback != null) {
            String title = getResources().getString(R.string.dialog_network_error);
            String msg = getResources().getString(R.string.dialog_network_error_desc);
            Log.e(TAG, "wordError: Error at getting word: ", e);
            callback.showErrorDialog(title, msg);
        }
    }

    /////
    // Image Methods
    /////

    void loadImage(String key, ImageView imageView, WebView webView) {

        // The fetched media path is handed to the repository to fill either the ImageView or the
        // WebView. Failures are only logged with the key, and detach cancels the load through
        // disposables.
        io.reactivex.disposables.Disposable wordImageTask = repository.getWordMediaPath(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        path -> repository.loadImageOrSvg(imageView, webView, path, this),
                        t -> handleImageError(t, key)
                );
        disposables.add(wordImageTask);

    }

    /**
     * No schedulers are applied here, so the caller chooses the threads.
     */
    io.reactivex.Observable<String> loadImageUrl(String key) {
        return repository.getWordMediaPath(key)
                .toObservable();
    }

    void showImage(String path, ImageView imageView, WebView webView) {
        repository.loadImageOrSvg(imageView, webView, path, this);
    }

    private void handleImageError(Throwable e, String key) {
        Log.e(TAG, "wordImageError: Error at getting image for word : " + key, e);
    }

    void onImageError(Throwable e) {
        Log.w(TAG, "wordImageError: Error loading images : ", e);
    }

    /////
    // Other Methods
    /////

    void setQuestionText(TextView textView, Word word, boolean isTarget) {
        // isTarget selects the target grapheme, otherwise the source grapheme. The chosen text is
        // put into the card_short_question format and rendered as HTML.
        if (isTarget) {
            textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_short_question), word.getGraphemeTarget())));
        } else {
            textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_short_question), word.getGraphemeSource())));
        }
    }

    /**
     * Shuffles the array in place with Fisher–Yates, so every order is equally likely. With length
     * 2 there is one step: i=1 and index is 0 or 1, so the elements swap half the time. Arrays of
     * length 0 or 1 are left unchanged.
     */
    void shuffle(String[] a) {
        Random rnd = new Random();
        for (int i = a.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String tmp = a[index];
            a[index] = a[i];
            a[i] = tmp;
        }
    }

    /**
     * The answer is sent before the buttons are disabled, and the callback decides whether choice
     * matches id.
     */
    View.OnClickListener createSubmitListener(String id, String choice, boolean isInstant, boolean hasImage) {
        return view -> {
            callback.checkAnswer(id, choice, isInstant, hasImage);
            disableButtons();
        };
    }

    void applyButtonLayout(Button button, int height, int margin) {

        // getDimension returns pixels as a float, and the int cast truncates it. Width wraps the
        // content, and the height and all four margins are fixed.
        int heightPx = (int) getResources().getDimension(height);
        int marginPx = (int) getResources().getDimension(margin);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                heightPx
        );
        lp.setMargins(marginPx, marginPx, marginPx, marginPx);
        button.setLayoutParams(lp);
    }

    /**
     * Makes the view a size by size square with horizontal margins only. TableRow parameters
     * assume the view goes into a TableRow.
     */
    void applyHorizontalMargin(View button, int size, int margin) {

        int sizePx = (int) getResources().getDimension(size);
        int marginPx = (int) getResources().getDimension(margin);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(sizePx, sizePx);
        lp.setMargins(marginPx, 0, marginPx, 0);
        button.setLayoutParams(lp);
    }

    /**
     * Same as applyHorizontalMargin, but the vertical margin is set separately.
     */
    void applyMargins(View button, int size, int margin, int vMargin) {
        int sizePx = (int) getResources().getDimension(size);
        int marginPx = (int) getResources().getDimension(margin);
        int vMarginPx = (int) getResources().getDimension(vMargin);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(sizePx, sizePx);
        lp.setMargins(marginPx, vMarginPx, marginPx, vMarginPx);
        button.setLayoutParams(lp);
    }

    /**
     * Disables every view in the rows that addRow added to the table, once the card is answered.
     */
    void disableRows(TableLayout tl) {
        for (int i = 0; i < tl.getChildCount(); i++) {
            // The cast assumes that every child of the table is a TableRow, as addRow creates.
            TableRow row = (TableRow) tl.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setEnabled(false);
            }
        }
    }

    TableRow addRow(TableLayout tl, boolean centered) {
        TableRow tr = new TableRow(getActivity());
        // Converts 4dp to pixels for the row's top and bottom padding. At density 2.0 that gives 8
        // px.
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                getResources().getDisplayMetrics()
        );
        if (centered) {
            tr.setGravity(Gravity.CENTER);
        }
        tr.setLayoutParams(
                new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT)
        );
        tr.setPadding(0, px, 0, px);
        tl.addView(
                tr,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT)
        );
        return tr;
    }

    /**
     * Duplicates are dropped and the order follows the HashSet, not the string. "aab" gives a and
     * b in an unspecified order.
     */
    List<Character> uniqueChars(String str) {

        char[] charArray = str.toCharArray();
        Set<Character> charSet = new HashSet<>();
        for (char c : charArray) {
            charSet.add(c);
        }

        return new ArrayList<>(charSet);
    }

    /**
     * Keeps every character in string order, including duplicates.
     */
    List<Character> toCharList(String str) {

        char[] charArray = str.toCharArray();
        List<Character> charList = new ArrayList<>();
        for (char c : charArray) {
            charList.add(c);
        }

        return charList;
    }

    /**
     * Called when the card JSON cannot be parsed.
     */
    void showLessonError() {
        String title = getResources().getString(R.string.dialog_first_lesson_error);
        String msg = getResources().getString(R.string.dialog_error_card_desc);
        callback.showErrorDialog(title, msg);
    }
}
