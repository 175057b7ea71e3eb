/*
 * Carries one tournament id set at construction; there is no getter or setter.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Tournament to enroll in.
 */
public class TournamentEnrollRequest {
    private int idTournament;

    public TournamentEnrollRequest(int idTournament) {
        this.idTournament = idTournament;
    }
}
