/*
 * Contract between the card pages and the card activity: a page reports that it has loaded through
 * checkCardCompleted, then reports the user's answer through checkAnswer or submitAnswer, and
 * moves on with onNextCard. The host decides what each report triggers.
 */
package bo.oei.xinka.lenguas.helpers.callbacks.card;

/**
 * Implemented by the card activity; the card pages cast their context to it and report to it.
 * Answers come as a choice (checkAnswer) or as a typed or built answer (submitAnswer).
 */
public interface CardCallback {

    /**
     * The page at this position has loaded. Returns true when the host took note of it (a timed
     * round starts the page's answer timer), so the page reports it only once.
     */
    boolean checkCardCompleted(int position);

    /**
     * Pages reach the host only through their context, so they show error dialogs through this
     * call.
     */
    void showErrorDialog(String title, String description);

    /**
     * The user picked choice; id is the key item, the right option.
     */
    void checkAnswer(String id, String choice, boolean isInstant, boolean hasImage);

    /**
     * The user typed or built input; answer is the expected text and idKey the card's key item.
     */
    void submitAnswer(String answer, String input, String idKey, boolean isInstant, boolean hasImage);

    void onNextCard();

    void onPrizeAccepted();
}
