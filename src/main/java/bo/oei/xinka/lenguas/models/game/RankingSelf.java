/*
 * Read-only pair of the user's position and points, both integers, with no setters.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Position and points of the user in a ranking.
 */
public class RankingSelf {
    private int position;
    private int points;

    public int getPosition() {
        return position;
    }

    public int getPoints() {
        return points;
    }
}
