/*
 * Read-only result of saving a round: an integer of points and a flag, with no setters.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Answer to a saved round.
 */
public class RoundSaveResponse {
    private int newPoints;
    private boolean maxScore;

    public int getNewPoints() {
        return newPoints;
    }

    public boolean isMaxScore() {
        return maxScore;
    }
}
