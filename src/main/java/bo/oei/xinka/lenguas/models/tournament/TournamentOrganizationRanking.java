/*
 * Read-only ranking row for an organization: name, image string and float average, with no
 * setters.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Average score of an organization in a tournament.
 */
public class TournamentOrganizationRanking {
    private String name;
    private String image;
    private float average;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public float getAverage() {
        return average;
    }
}
