/*
 * Read-only pairing of a club's id and name with its average score; nothing in the class changes
 * the values once they are set.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * Average score of a club, for the ranking chart.
 */
public class ClubRanking {
    private int idClub;
    private String name;
    private float average;

    public int getIdClub() {
        return idClub;
    }

    public String getName() {
        return name;
    }

    public float getAverage() {
        return average;
    }
}
