/*
 * Builds one LessonCard per row of PAGES from JSON that holds only catCardType, and hands them all
 * to a CardPagerAdapter. It checks that getItem at each position returns that row's fragment
 * class. It then checks the feedback flag given to the two TINPAL pages and the lesson details
 * passed to the LESSON_COMPLETE page.
 */
package bo.oei.xinka.lenguas.activities.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.activities.card.fragment.AudioChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.AudioSelectCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTinpalFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTypingFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.ImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.KeyboardCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndEnrollFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LetterBuildFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.MultiImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.PracticeLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.ReviewLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.RoundEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.SelectionCardFragment;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page CardPagerAdapter builds for each card type, and what the lesson end page is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardPagerAdapterTest {

    /**
     * Row order is position order. The test reads the TINPAL rows at 1 and 2 and LESSON_COMPLETE
     * at 18 by index, so inserting or moving a row shifts those checks onto other pages. Several
     * card types share one fragment class, and the last row is an unknown type that gets
     * CardTinpalFragment.
     */
    private static final Object[][] PAGES = {
            {"TINTEC", CardTintecFragment.class},
            {"TINPAL", CardTinpalFragment.class},
            {"TINPAL_FEEDBACK", CardTinpalFragment.class},
            {"PRMIIAMA", MultiImageChoiceFragment.class},
            {"PRMIIAAM", MultiImageChoiceFragment.class},
            {"PRDEIAAM", SelectionCardFragment.class},
            {"PRSEIAMA", SelectionCardFragment.class},
            {"PRSEIAAM", SelectionCardFragment.class},
            {"PRTRTEAM", CardTypingFragment.class},
            {"PRTRTEMA", CardTypingFragment.class},
            {"PRASAUEJ", AudioSelectCardFragment.class},
            {"PRCOMPAL", LetterBuildFragment.class},
            {"PRCOMFRA", ImageChoiceFragment.class},
            {"PRMAU", AudioChoiceFragment.class},
            {"LCCOMFRA", CompleteCardFragment.class},
            {"LCTRFRA", KeyboardCardFragment.class},
            {"LCDICFRA", KeyboardCardFragment.class},
            {"PRARFRA", PhraseAssembleCardFragment.class},
            {"LESSON_COMPLETE", LessonEndEnrollFragment.class},
            {"LESSON_REVIEW_END", ReviewLessonEndFragment.class},
            {"LESSON_PRACTICE_END", PracticeLessonEndFragment.class},
            {"LESSON_ROUND_END", RoundEndFragment.class},
            {"TOURNAMENT_INFO", CardTournamentPrizeFragment.class},
            {"SOMETHING_NEW", CardTinpalFragment.class},
    };

    @Test
    public void eachCardTypeGetsThePageThatShowsIt() {
        Gson gson = new Gson();
        List<LessonCard> cards = new ArrayList<>();
        for (Object[] page : PAGES) {
            // Gson fills only catCardType and leaves every other LessonCard field at its default,
            // so each page is chosen from its card type alone.
            cards.add(gson.fromJson("{\"catCardType\":\"" + page[0] + "\"}", LessonCard.class));
        }
        // the lesson "Saludos" (id 7) of version 3, loaded by version (lesson type 1)
        CardPagerAdapter adapter = new CardPagerAdapter(null, cards, null, null, "Saludos", 7, 3, 1, gson);

        for (int i = 0; i < PAGES.length; i++) {
            // The card type is the assertion message, so a failure names the row that got the
            // wrong page.
            assertEquals((String) PAGES[i][0], PAGES[i][1], adapter.getItem(i).getClass());
        }
        // TINPAL and TINPAL_FEEDBACK both get a CardTinpalFragment. Only the is_feedback argument
        // sets them apart, and it is true for the feedback type.
        assertFalse(adapter.getItem(1).getArguments().getBoolean("is_feedback"));
        assertTrue(adapter.getItem(2).getArguments().getBoolean("is_feedback"));

        // Position 18 is the LESSON_COMPLETE row. Its arguments carry the title, lesson id,
        // version id and lesson type given to the constructor, under the keys checked below.
        Bundle end = adapter.getItem(18).getArguments();
        assertEquals("Saludos", end.getString("LessonTitle"));
        assertEquals(7, end.getInt("LessonId"));
        assertEquals(3, end.getInt("VersionId"));
        assertEquals(1, end.getInt("LessonType"));
    }
}
