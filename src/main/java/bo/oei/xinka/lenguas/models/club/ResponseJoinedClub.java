/*
 * Read-only pair of a success flag and a Club; the class does not tie one to the other, so callers
 * check getJoined before using the club.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * Answer to a join request: whether it worked and the club joined.
 */
public class ResponseJoinedClub {
    private boolean joined;
    private Club club;

    public boolean getJoined() {
        return joined;
    }

    public Club getClub() {
        return club;
    }
}
