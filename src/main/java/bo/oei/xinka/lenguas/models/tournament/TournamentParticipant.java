/*
 * Mutable link between a tournament and a participating club, carrying the club's name and image
 * path through getter and setter pairs.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * A club taking part in a tournament. Stored in the participants table.
 */
public class TournamentParticipant {
    private int idTournament;
    /**
     * No equals is defined, so two objects with the same ids are still different in collections.
     */
    private int idParticipant;
    private String name;
    private String imagePath;

    public int getIdTournament() {
        return idTournament;
    }

    public void setIdTournament(int idTournament) {
        this.idTournament = idTournament;
    }

    public int getIdParticipant() {
        return idParticipant;
    }

    public void setIdParticipant(int idParticipant) {
        this.idParticipant = idParticipant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
