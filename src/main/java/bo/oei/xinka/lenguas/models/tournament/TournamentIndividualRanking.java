/*
 * Read-only ranking row for one player: name, points, attempts, two boolean flags and club
 * details, with no setters.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Points of a player in a tournament round.
 */
public class TournamentIndividualRanking {
    private String name;
    private int points;
    /**
     * Kept apart from points, so two players with equal points can still show different attempt
     * counts.
     */
    private int attempts;
    private boolean self;
    private boolean admin;
    private String clubImage;
    private String clubName;
    private String organizationName;

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getAttempts() {
        return attempts;
    }

    /**
     * Uses the get prefix while the other flag uses is, so each must be called by its own name.
     */
    public boolean getSelf() {
        return self;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getClubImage() {
        return clubImage;
    }

    public String getClubName() {
        return clubName;
    }

    public String getOrganizationName() {
        return organizationName;
    }
}
