/*
 * Opens one card at a time from the StandIn rule's content on a CardReviewActivity and acts as a
 * learner would, through Robolectric. card() cuts the card's JSON out of the backend/content.json
 * resource, show() starts the review screen with it and waits for its page, and the helpers below
 * find views on that page by id or by visible text. Sounds are traced through ShadowMediaPlayer:
 * every data source the app plays is recorded in played, and heard() maps the last one back to the
 * WAV file the app saved. Answers are read back from getCardAnswers() as "answer right" or "answer
 * wrong".
 */
package bo.oei.xinka.lenguas.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;
import bo.oei.xinka.lenguas.activities.card.fragment.ReviewLessonEndFragment;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Each card type of the stand-in's lessons, alone on the review screen: what it shows (word, picture,
 * sound) and its answer check, with a right answer, a wrong one and a harmless mistake it takes care of.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAnswerTest {
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /**
     * Holds every DataSource the app hands to a MediaPlayer during the test, in play order;
     * heard() reads only the last one.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Every source gets a 400 ms duration and no preparation delay, so the shadow player
        // accepts any source the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
    }

    /** The stand-in's card with that id, as the app gets it. */
    private static String card(int id) {
        Scanner content = new Scanner(CardAnswerTest.class.getResourceAsStream("/backend/content.json"), "UTF-8");
        // The regex stops at the first closing brace, so it fits only cards whose JSON holds no
        // nested object. The comma after the id keeps card 1 from matching card 10 or 12.
        Matcher card = Pattern.compile("\\{\"idLessonCard\": " + id + ",[^}]*}").matcher(content.useDelimiter("\\A").next());
        // A missing card fails here instead of leaving an empty screen.
        assertTrue(card.find());
        return card.group();
    }

    /** The card with that id, alone on the review screen. */
    private static CardReviewActivity show(int id) {
        return show(card(id));
    }

    private static CardReviewActivity show(String card) {
        // The card is wrapped in a one-element JSON array, so the pager holds just that card
        // followed by the review's end page.
        CardReviewActivity cards = Robolectric.buildActivity(CardReviewActivity.class,
                CardReviewActivity.newIntent(RuntimeEnvironment.getApplication(), "[" + card + "]")).setup().get();
        // This waits for the view as well as the fragment, because the page's views exist only
        // after the fragment is created.
        AppSession.waitUntil(() -> page(cards) != null && page(cards).getView() != null);
        return cards;
    }

    /** The card page on screen. */
    static Fragment page(Activity cards) {
        ViewPager pager = cards.findViewById(R.id.card_view_pager);
        // Until the adapter is set this returns null, which the waitUntil callers treat as not
        // ready. instantiateItem at the current position hands back the fragment for that page.
        return pager.getAdapter() == null ? null
                : (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The view of the card page on screen, once the page shows it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T onPage(Activity cards, int id) {
        AppSession.waitUntil(() -> page(cards) != null && page(cards).getView() != null
                && page(cards).getView().findViewById(id) != null);
        return (T) page(cards).getView().findViewById(id);
    }

    /** The view of the page on screen named like view, with from replaced by to. */
    private static <T extends View> T beside(Activity cards, View view, String from, String to) {
        // Builds a sibling id by name: in option(), an entry name containing _text_ becomes the
        // same name with _button_. If no such id exists, getIdentifier gives 0 and onPage waits
        // until the 15 s timeout fails the test.
        String name = view.getResources().getResourceEntryName(view.getId()).replace(from, to);
        return onPage(cards, view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
    }

    /** Lets the answer be seen and the pager move on (its delay runs on the main looper's clock). */
    static void settle() {
        // Runs 1600 ms of the main looper's clock at once; the pager's delay has to fit inside
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** The text (a view of that kind) the page on screen shows, once it shows it. */
    static TextView shown(Activity cards, String text, Class<? extends TextView> kind) {
        AppSession.waitUntil(() -> page(cards) != null && withText(page(cards).getView(), text, kind) != null);
        return withText(page(cards).getView(), text, kind);
    }

    static TextView shown(Activity cards, String text) {
        return shown(cards, text, TextView.class);
    }

    private static TextView withText(View view, String text, Class<? extends TextView> kind) {
        // A match needs the right view class, exactly the characters of text, and a view that is
        // shown, so hidden copies of the same word are passed over. A null view or a view that is
        // not a group ends that branch with null.
        if (kind.isInstance(view) && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        // Children are searched depth first in layout order, so the first shown match in the tree
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text, kind);
            if (found != null) return found;
        }
        return null;
    }

    /** The button that picks the option showing text: the text's own button, or the one of its label. */
    static View option(Activity cards, String text) {
        TextView label = shown(cards, text);
        // A label that is itself a Button is the option; otherwise its _text_ id is turned into
        // the matching _button_ id.
        return label instanceof Button ? label : beside(cards, label, "_text_", "_button_");
    }

    static void choose(Activity cards, String text) {
        option(cards, text).performClick();
    }

    private static String text(Activity cards, int id) {
        return ((TextView) onPage(cards, id)).getText().toString();
    }

    /** The answer kept for the card: what was chosen or typed, and whether it was right. */
    private static String answered(CardReviewActivity cards, int id) {
        CardAnswer answer = cards.getCardAnswers().get(id);
        // null means no answer was kept for the card, as on a page that only moves on or one still
        // waiting for blanks to be filled.
        return answer == null ? null : answer.getAnswer() + (answer.isCorrect() ? " right" : " wrong");
    }

    /** Plays the sound behind the view and tells whose recording it was (a WAV the app keeps). */
    private String heard(View sound) throws IOException {
        AppSession.waitUntil(sound::isShown);
        sound.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file is found by comparing the last played DataSource with one made from each file
        // in the app's files directory. With nothing played yet, played.get throws
        // IndexOutOfBoundsException.
        for (File file : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
            if (played.get(played.size() - 1).equals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)))) {
                byte[] head = new byte[4];
                try (FileInputStream in = new FileInputStream(file)) {
                    in.read(head);
                }
                // The first four bytes of a WAV file are RIFF, so this confirms that the matched
                // file is a recording.
                assertEquals("RIFF", new String(head, StandardCharsets.US_ASCII));
                // The tests compare the name without its word_audio_ prefix, and it is the same
                // text the card keeps as its answer, as in 1-2 heard and 1-2 right.
                return file.getName().replace("word_audio_", "");
            }
        }
        return null;
    }

    /** True once the view shows a picture from the stand-in (not a placeholder of the app). */
    private static boolean picture(ImageView image) {
        // getCreatedFromResId() is -1 for a drawable not made from a resource, so a placeholder
        // from the app's resources keeps the wait going until another picture replaces it.
        AppSession.waitUntil(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
        return image.isShown();
    }

    /** The option whose sound hint plays the word's recording. */
    private View optionSounding(Activity cards, String prefix, String word) throws IOException {
        // Plays each of the three hints in turn, each adding to played, and returns the option
        // named like the first hint whose recording matches.
        for (int i = 1; i <= 3; i++) {
            View hint = onPage(cards, cards.getResources().getIdentifier(prefix + "_audio_hint_" + i, "id", cards.getPackageName()));
            if (word.equals(heard(hint))) return beside(cards, hint, "_audio_hint_", "_button_option_");
        }
        throw new AssertionError("no option sounds " + word);
    }

    /** Taps the letter (or word) buttons in turn. */
    private static void type(Activity cards, String... buttons) {
        // Each button is waited for before its click, so letters that appear only after an earlier
        // tap are still found.
        for (String button : buttons) shown(cards, button, Button.class).performClick();
    }

    @Test
    public void wordCardsShowTheirTextPictureAndSoundAndOnlyMoveOn() throws IOException {
        CardReviewActivity info = show(1);
        WebView body = onPage(info, R.id.card_info_web_view);
        // The page may be loaded by either call, so both are waited on before checking which one
        // was used.
        AppSession.waitUntil(() -> shadowOf(body).getLastLoadData() != null || shadowOf(body).getLastLoadDataWithBaseURL() != null);
        // loaded as plain data, the page would end at the "#" of its style
        assertNull(shadowOf(body).getLastLoadData());
        String page = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The full style, down to its colour, must reach the end of the loaded data.
        assertTrue(page.contains("tres vocales") && page.endsWith("h1 {color: #0277bd}</style>"));

        CardReviewActivity word = show(2);
        shown(word, "perro");
        assertEquals("allqu", text(word, R.id.tinpal_title_text_view));
        assertTrue(picture(onPage(word, R.id.tinpal_image_view)));
        assertEquals("1-2", heard(onPage(word, R.id.tinpal_play_sound_button)));
        // Next is the only action on a word card. After settle() the pager has moved to the end
        // page, and no answer was kept.
        onPage(word, R.id.card_next_button).performClick();
        settle();
        assertTrue(page(word) instanceof ReviewLessonEndFragment);
        assertEquals(0, word.getCardAnswers().size());
    }

    @Test
    public void multiImageChoiceTakesTheOptionOfTheWord() throws IOException {
        CardReviewActivity cards = show(4);
        View right = option(cards, "allqu");
        assertEquals("¿Qué es perro?", text(cards, R.id.prmi_title_text_view));
        for (int image : new int[]{R.id.prmi_image_option_1, R.id.prmi_image_option_2, R.id.prmi_image_option_3}) {
            assertTrue(picture(onPage(cards, image)));
        }
        // The hint beside the right option plays the recording whose name is also the answer kept
        // when that option is chosen.
        assertEquals("1-2", heard(beside(cards, right, "_button_option_", "_audio_hint_")));
        View other = option(cards, "misi");
        right.performClick();
        assertEquals("1-2 right", answered(cards, 4));
        // other was captured before the click, so this checks the same option view after the
        // answer was kept.
        assertFalse("the page as answered takes no second answer", other.isEnabled());

        CardReviewActivity wrong = show(5);
        choose(wrong, "perro");
        assertEquals("1-2 wrong", answered(wrong, 5));
    }

    @Test
    public void selectionTakesTheOptionOfTheWord() throws IOException {
        CardReviewActivity cards = show(6);
        View right = option(cards, "wasi");
        View other = option(cards, "yaku");
        assertEquals("¿Qué es casa?", text(cards, R.id.prse_title_text_view));
        assertTrue(picture(onPage(cards, R.id.prse_image_view)));
        right.performClick();
        assertEquals("1-1 right", answered(cards, 6));
        assertFalse("the page as answered takes no second answer", other.isEnabled());

        assertEquals("1-2", heard(onPage(show(7), R.id.prse_audio_hint)));

        CardReviewActivity definition = show(8);
        assertEquals("misi", shown(definition, "misi").getText().toString());
        choose(definition, "Animal que cuida la casa");
        assertEquals("1-2 wrong", answered(definition, 8));
    }

    @Test
    public void typingTakesTheWordWhateverItsCapitals() throws IOException {
        CardReviewActivity cards = show(10);
        assertEquals("¿Qué es wasi?", shown(cards, "¿Qué es wasi?").getText().toString());
        assertTrue(picture(onPage(cards, R.id.prtr_image_view)));
        assertEquals("1-1", heard(onPage(cards, R.id.prtr_audio_hint)));
        ((EditText) onPage(cards, R.id.prtr_edit_text)).setText("Casa");
        // Setting the text is enough: the answer is kept as soon as it matches, here Casa against
        // casa, without pressing check.
        assertEquals("casa right", answered(cards, 10));

        // without its picture the card shows the word to translate, not the answer
        CardReviewActivity noPicture = show(card(10).replace(", \"hasImage\": true", ""));
        TextView prompt = onPage(noPicture, R.id.prtr_no_image_text);
        AppSession.waitUntil(() -> prompt.getText().length() > 0);
        assertEquals("wasi", prompt.getText().toString());

        CardReviewActivity wrong = show(11);
        shown(wrong, "agua");
        // Typing y and a and then checking keeps ya as a wrong answer, and the letter k, fetched
        // before the check, must then be disabled.
        type(wrong, "y", "a");
        View letter = shown(wrong, "k", Button.class);
        onPage(wrong, R.id.prtr_check_button).performClick();
        assertEquals("ya wrong", answered(wrong, 11));
        assertFalse("the page as answered takes no second answer", letter.isEnabled());
    }

    @Test
    public void audioSelectTakesTheWordHeard() throws IOException {
        CardReviewActivity cards = show(12);
        assertEquals("1-2", heard(onPage(cards, R.id.prasauej_play_sound_button)));
        View first = onPage(cards, R.id.prasauej_first_button);
        View second = onPage(cards, R.id.prasauej_second_button);
        // Which of the two buttons carries allqu is read from the screen rather than assumed, so
        // the test holds whichever order the card shows.
        boolean rightFirst = shown(cards, "allqu").getId() == R.id.prasauej_no_image_text_1;
        (rightFirst ? first : second).performClick();
        assertEquals("1-2 right", answered(cards, 12));
        assertFalse("the page as answered takes no second answer", (rightFirst ? second : first).isEnabled());

        // A second screen for the same card 12 takes the other word, misi, whose kept answer is
        // 1-3.
        CardReviewActivity wrong = show(12);
        View misi = shown(wrong, "misi");
        ((View) onPage(wrong, misi.getId() == R.id.prasauej_no_image_text_1
                ? R.id.prasauej_first_button : R.id.prasauej_second_button)).performClick();
        assertEquals("1-3 wrong", answered(wrong, 12));
    }

    @Test
    public void letterBuildWaitsForEveryBlank() throws IOException {
        CardReviewActivity cards = show(13);
        assertTrue(picture(onPage(cards, R.id.prcompal_image)));
        assertEquals("1-1", heard(onPage(cards, R.id.prcompal_play_sound_button)));
        type(cards, "a");
        onPage(cards, R.id.prcompal_check_button).performClick();
        // With a blank still open, check only shows this toast and keeps no answer.
        assertEquals("Completa todos los espacios.", ShadowToast.getTextOfLatestToast());
        assertNull(answered(cards, 13));
        View letter = shown(cards, "i", Button.class);
        type(cards, "i");
        // Filling the last blank keeps the answer at once, without pressing check.
        assertEquals("wasi right", answered(cards, 13));
        assertFalse("the page as answered takes no second answer", letter.isEnabled());

        CardReviewActivity wrong = show(13);
        // Letters fill the blanks in the order they are tapped, so i then a gives wisa instead of
        // wasi.
        type(wrong, "i", "a");
        onPage(wrong, R.id.prcompal_check_button).performClick();
        assertEquals("wisa wrong", answered(wrong, 13));
    }

    @Test
    public void imageChoiceTakesThePictureOfTheWord() throws IOException {
        CardReviewActivity cards = show(14);
        for (int image : new int[]{R.id.prcomfra_image_option_1, R.id.prcomfra_image_option_2, R.id.prcomfra_image_option_3}) {
            assertTrue(picture(onPage(cards, image)));
        }
        // The picture options are told apart only by their sound hints, so each one is found by
        // the recording it plays.
        View right = optionSounding(cards, "prcomfra", "1-4");
        View other = optionSounding(cards, "prcomfra", "1-5");
        right.performClick();
        assertEquals("1-4 right", answered(cards, 14));
        assertFalse("the page as answered takes no second answer", other.isEnabled());

        CardReviewActivity wrong = show(14);
        optionSounding(wrong, "prcomfra", "1-6").performClick();
        assertEquals("1-6 wrong", answered(wrong, 14));
    }

    @Test
    public void audioChoiceTakesTheRecordingOfTheWord() throws IOException {
        CardReviewActivity cards = show(15);
        assertEquals("¿Qué es sol?", shown(cards, "¿Qué es sol?").getText().toString());
        View right = optionSounding(cards, "prmau", "1-5");
        View other = optionSounding(cards, "prmau", "1-4");
        right.performClick();
        assertEquals("1-5 right", answered(cards, 15));
        assertFalse("the page as answered takes no second answer", other.isEnabled());

        CardReviewActivity wrong = show(15);
        optionSounding(wrong, "prmau", "1-6").performClick();
        assertEquals("1-6 wrong", answered(wrong, 15));
    }

    @Test
    public void completingAPhraseWaitsForEveryBlank() throws IOException {
        CardReviewActivity cards = show(17);
        assertEquals("1-10", heard(onPage(cards, R.id.lccomfra_sound_button)));
        // Waiting for the letter c makes sure the keys have loaded before check is pressed with
        // every blank empty.
        shown(cards, "c", Button.class);
        onPage(cards, R.id.prarfra_check_button).performClick();
        assertEquals("Completa todos los espacios.", ShadowToast.getTextOfLatestToast());
        assertNull(answered(cards, 17));
        View letter = shown(cards, "c", Button.class);
        type(cards, "c", "i");
        assertEquals("imaynalla kachkanki right", answered(cards, 17));
        assertFalse("the page as answered takes no second answer", letter.isEnabled());

        CardReviewActivity wrong = show(17);
        type(wrong, "i", "c");
        onPage(wrong, R.id.prarfra_check_button).performClick();
        // Tapped in the wrong order, i and c land in the blanks in tap order, which gives
        // kaihkankc.
        assertEquals("imaynalla kaihkankc wrong", answered(wrong, 17));
    }

    @Test
    public void phraseAssemblyTakesTheWordsInOrderAndLetsOneBeTakenBack() {
        CardReviewActivity cards = show(18);
        assertEquals("¿Qué es buen día?", shown(cards, "¿Qué es buen día?").getText().toString());
        type(cards, "p'unchay");
        // Tapping a chosen word inside the answer layout takes it back out, so the answer ends as
        // allin then p'unchay.
        withText(onPage(cards, R.id.prarfra_answer_layout), "p'unchay", Button.class).performClick();
        type(cards, "allin");
        View picked = withText(onPage(cards, R.id.prarfra_answer_layout), "allin", Button.class);
        type(cards, "p'unchay");
        // The second tap on p'unchay completes the phrase, and the answer is kept without pressing
        // check.
        assertEquals("allin p'unchay right", answered(cards, 18));
        assertFalse("the page as answered takes no second answer", picked.isEnabled());

        CardReviewActivity wrong = show(18);
        type(wrong, "allin", "yaku");
        onPage(wrong, R.id.prarfra_check_button).performClick();
        assertEquals("allin yaku wrong", answered(wrong, 18));
    }

    @Test
    public void keyboardTakesThePhraseWithoutItsMarks() throws IOException {
        CardReviewActivity dictation = show(20);
        assertEquals("1-9", heard(onPage(dictation, R.id.lctrfra_sound_button)));
        type(dictation, "m", "a", "m");
        View field = onPage(dictation, R.id.lctrfra_edit_text);
        ViewGroup keys = onPage(dictation, R.id.lctrfra_buttons_layout);
        type(dictation, "a");
        assertEquals("mama right", answered(dictation, 20));
        assertFalse("the page as answered takes no second answer", field.isEnabled());
        for (int i = 0; i < keys.getChildCount(); i++) {
            assertFalse("the page as answered takes no second answer", keys.getChildAt(i).isEnabled());
        }

        CardReviewActivity cards = show(19);
        shown(cards, "¿Qué es buen día?");
        ((EditText) onPage(cards, R.id.lctrfra_edit_text)).setText("allin punchay");
        // The apostrophe of p'unchay is left out and the answer still counts; it is kept with the
        // card's own spelling.
        onPage(cards, R.id.lctrfra_check_button).performClick();
        assertEquals("allin p'unchay right", answered(cards, 19));

        CardReviewActivity wrong = show(19);
        shown(wrong, "¿Qué es buen día?");
        ((EditText) onPage(wrong, R.id.lctrfra_edit_text)).setText("allin");
        onPage(wrong, R.id.lctrfra_check_button).performClick();
        assertEquals("allin wrong", answered(wrong, 19));
    }

    @Test
    public void aDictationWithoutItsRecordingAsksForTheWordAndGivesItsHints() {
        // With serveRecordings(false) set on the server, the card must still finish loading, so
        // the hint button must not answer with the wait-for-loading toast.
        standIn.server.serveRecordings(false);
        CardReviewActivity cards = show(20);
        shown(cards, "¿Qué es madre?");
        cards.findViewById(R.id.card_hint_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("Espera a que la carta termine de cargar.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
