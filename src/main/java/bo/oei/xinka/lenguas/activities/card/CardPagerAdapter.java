/*
 * Turns each LessonCard into a page fragment, chosen by the card's category string. Most exercise
 * types get the card serialized as JSON along with its position. End cards get the lesson data
 * fixed when the adapter was built, and any unknown type falls back to a non-feedback
 * CardTinpalFragment. The owning activity swaps the list with setCards and calls
 * notifyDataSetChanged; POSITION_NONE then forces every page to be rebuilt. After each update the
 * progress bar is set from the pager's current item.
 */
package bo.oei.xinka.lenguas.activities.card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import bo.oei.xinka.lenguas.activities.card.fragment.ImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.AudioSelectCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.MultiImageChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LetterBuildFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.AudioChoiceFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.SelectionCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTypingFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTinpalFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTintecFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CardTournamentPrizeFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.PracticeLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.LessonEndEnrollFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.ReviewLessonEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.RoundEndFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.KeyboardCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragment;
import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;
import bo.oei.xinka.lenguas.helpers.view.CustomViewPager;
import bo.oei.xinka.lenguas.models.game.LessonCard;

import com.google.gson.Gson;

import java.util.List;

/**
 * Pager adapter to manage loading the required fragment card depending on the certain situation
 */

class CardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Not final because setCards replaces it; the activities pass in the same list they insert
     * feedback cards into.
     */
    private List<LessonCard> cards;
    private final ProgressBar progressBar;
    private final CustomViewPager viewPager;
    private final String lessonDescription;
    private final int lessonId;
    private final int versionId;
    private final int lessonType;
    /**
     * Used only by serializeCard to pass cards to fragments as JSON.
     */
    private final Gson gson;

    CardPagerAdapter(FragmentManager fm, List<LessonCard> lessonCards, ProgressBar progressbar, CustomViewPager viewPager,
                     String description, int lessonId, int versionId, int lessonType, Gson serializer) {
        super(fm);
        cards = lessonCards;
        progressBar = progressbar;
        this.viewPager = viewPager;
        lessonDescription = description;
        this.lessonId = lessonId;
        this.versionId = versionId;
        this.lessonType = lessonType;
        gson = serializer;
    }

    @Override
    public Fragment getItem(int position) {
        // The position runs from 0 to getCount() - 1, so it always indexes the current list.
        LessonCard card = cards.get(position);
        switch (card.getCatCardType()) {
            case "TINTEC":
                // TINTEC is the only exercise type that gets just the key item id instead of the
                // whole serialized card.
                return CardTintecFragment.newInstance(card.getIdKeyItem());
            case "TINPAL":
                // TINPAL and TINPAL_FEEDBACK share one fragment and differ only in the boolean
                // flag, false here and true below.
                return CardTinpalFragment.newInstance(serializeCard(card), false, position);
            case "TINPAL_FEEDBACK":
                return CardTinpalFragment.newInstance(serializeCard(card), true, position);
            case "PRMIIAMA":
            case "PRMIIAAM":
                // Several category codes can map to the same fragment; when adding a new code, add
                // a case here or it falls into the default.
                return MultiImageChoiceFragment.newInstance(serializeCard(card), position);
            case "PRDEIAAM":
            case "PRSEIAMA":
            case "PRSEIAAM":
                return SelectionCardFragment.newInstance(serializeCard(card), position);
            case "PRTRTEAM":
            case "PRTRTEMA":
                return CardTypingFragment.newInstance(serializeCard(card), position);
            case "PRASAUEJ":
                return AudioSelectCardFragment.newInstance(serializeCard(card), position);
            case "PRCOMPAL":
                return LetterBuildFragment.newInstance(serializeCard(card), position);
            case "PRCOMFRA":
                return ImageChoiceFragment.newInstance(serializeCard(card), position);
            case "PRMAU":
                return AudioChoiceFragment.newInstance(serializeCard(card), position);
            case "LCCOMFRA":
                return CompleteCardFragment.newInstance(serializeCard(card), position);
            case "LCTRFRA":
            case "LCDICFRA":
                return KeyboardCardFragment.newInstance(serializeCard(card), position);
            case "PRARFRA":
                return PhraseAssembleCardFragment.newInstance(serializeCard(card), position);

            case "LESSON_COMPLETE":
                // Uses the description, ids and type stored in the constructor, so changes made in
                // the activity after the adapter is built are not seen here.
                return LessonEndEnrollFragment.newInstance(lessonDescription, lessonId, versionId, lessonType);
            case "LESSON_REVIEW_END":
                return ReviewLessonEndFragment.newInstance();
            case "LESSON_PRACTICE_END":
                return PracticeLessonEndFragment.newInstance();
            case "LESSON_ROUND_END":
                // The only card built with a plain constructor, so it receives no card data or
                // position.
                return new RoundEndFragment();

            case "TOURNAMENT_INFO":
                // Gets the card JSON but, unlike the exercise fragments, no position.
                return CardTournamentPrizeFragment.newInstance(serializeCard(card));

            default:
                // Any type not listed, including null, gets a TINPAL page without feedback instead
                // of an error.
                return CardTinpalFragment.newInstance(serializeCard(card), false, position);
        }
    }

    // POSITION_NONE: pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // The default for FragmentStatePagerAdapter keeps fragments at their old indices;
        // returning POSITION_NONE rebuilds them, so a feedback card inserted mid-list shows up at
        // its new place.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Runs after every pager update and sets the bar to the 1-based index of the visible card;
        // for example, item 4 shows 5.
        progressBar.setProgress(viewPager.getCurrentItem() + 1);
    }

    void setCards(List<LessonCard> lessonCards) {
        // Does not notify the pager; callers must call notifyDataSetChanged afterwards, as the
        // activities do.
        this.cards = lessonCards;
    }

    private String serializeCard(LessonCard card) {
        return gson.toJson(card);
    }
}
