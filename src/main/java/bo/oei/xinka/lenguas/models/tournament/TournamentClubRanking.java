/*
 * Read-only ranking row for a club in a tournament: club and organization names, a float average
 * and the club image, with no setters.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Average score of a club in a tournament.
 */
public class TournamentClubRanking {
    private String clubName;
    private String organizationName;
    private float average;
    private String clubImage;

    public String getClubName() {
        return clubName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public float getAverage() {
        return average;
    }

    public String getClubImage() {
        return clubImage;
    }
}
