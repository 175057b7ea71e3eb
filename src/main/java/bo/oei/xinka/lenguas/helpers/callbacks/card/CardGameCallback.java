/*
 * Read side of a finished card round. The end pages pull the answers and the per-key progress from
 * the host, then report back through onResultsShown, onContinueClicked or onLessonCompleted.
 */
package bo.oei.xinka.lenguas.helpers.callbacks.card;

import android.util.SparseArray;

import bo.oei.xinka.lenguas.models.game.CardProgress;
import bo.oei.xinka.lenguas.models.tournament.CardAnswer;

import java.util.Map;

/**
 * Implemented by the card activity for the end pages: the answers and progress to send, and what
 * follows the end page.
 */
public interface CardGameCallback {

    /**
     * The answer given to each card, keyed by the card's id.
     */
    SparseArray<CardAnswer> getCardAnswers();

    /**
     * Right and wrong counts per key item, in the order the keys were first answered.
     */
    Map<String, CardProgress> getCardProgress();

    void onResultsShown();

    void showErrorDialog(String title, String description);

    void onContinueClicked();

    /**
     * The reload flag is passed through as given, and the host decides what it changes.
     */
    void onLessonCompleted(boolean reload);
}
