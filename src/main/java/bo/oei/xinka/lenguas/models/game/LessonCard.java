/*
 * A lesson card whose fields are read-only from outside; the static factories build the synthetic
 * pages by setting catCardType and, for feedback and tournament pages, one or two more fields,
 * leaving every other field at null, false or 0.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * A card of a lesson, practice or round. catCardType picks the page that shows it
 * (CardPagerAdapter); the end and feedback pages are cards built here.
 */
public class LessonCard {
    private int idLessonCard;
    private String catCardType;
    private String catFeedbackConf;
    /**
     * A string, so a feedback card can hold the user's response here directly.
     */
    private String idKeyItem;
    private String configuration1;
    private String optionDictWord1;
    private String optionDictWord2;
    private String optionDictWord3;
    /**
     * Defaults to false; among the factories only createFeedbackCard sets it.
     */
    private boolean hasImage;

    public int getIdLessonCard() {
        return idLessonCard;
    }

    public String getCatCardType() {
        return catCardType;
    }

    public String getCatFeedbackConf() {
        return catFeedbackConf;
    }

    public String getIdKeyItem() {
        return idKeyItem;
    }

    public String getConfiguration1() {
        return configuration1;
    }

    public String getOptionDictWord1() {
        return optionDictWord1;
    }

    public String getOptionDictWord2() {
        return optionDictWord2;
    }

    public String getOptionDictWord3() {
        return optionDictWord3;
    }

    public boolean hasImage() {
        return hasImage;
    }

    /**
     * Private so every synthetic card goes through one path; other fields stay at defaults
     * (idLessonCard 0, configuration1 null), so page code for these types must not rely on them.
     */
    private static LessonCard create(String catCardType) {
        LessonCard card = new LessonCard();
        card.catCardType = catCardType;
        return card;
    }

    /**
     * Each call returns a new instance; nothing is cached or shared between calls.
     */
    public static LessonCard createLessonComplete() {
        return create("LESSON_COMPLETE");
    }

    public static LessonCard createPracticeEnd() {
        return create("LESSON_PRACTICE_END");
    }

    public static LessonCard createReviewEnd() {
        return create("LESSON_REVIEW_END");
    }

    public static LessonCard createRoundEnd() {
        return create("LESSON_ROUND_END");
    }

    /**
     * A review page for the word answered: the response is the word's key item, and the word's
     * image is shown when the card answered had one.
     */
    public static LessonCard createFeedbackCard(String userResponse, boolean hasImage) {
        LessonCard card = create("TINPAL_FEEDBACK");
        card.idKeyItem = userResponse;
        card.hasImage = hasImage;
        return card;
    }

    /**
     * The tournament's prize page; the tournament JSON travels in optionDictWord1, where
     * CardTournamentPrizeFragment reads it.
     */
    public static LessonCard createTournamentInfo(String tournamentJson) {
        LessonCard card = create("TOURNAMENT_INFO");
        // Puts non-word data in an option field, so code reading optionDictWord1 must check
        // catCardType first.
        card.optionDictWord1 = tournamentJson;
        return card;
    }
}
