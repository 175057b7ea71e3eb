/*
 * Read-only holder of two integer ids, id and idRound, with no setters.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * A round of a tournament.
 */
public class Round {
    private int id;
    private int idRound;

    public int getId() {
        return id;
    }

    public int getIdRound() {
        return idRound;
    }
}
