/*
 * Mutable link between a tournament id and a theme id with the theme's description; no equals is
 * defined, so collections do not merge duplicate links.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * A theme played in a tournament. Stored in the theme_tournaments table.
 */
public class ThemeTournament {
    private int idTournament;
    private int idTheme;
    private String description;

    public int getIdTournament() {
        return idTournament;
    }

    public void setIdTournament(int idTournament) {
        this.idTournament = idTournament;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public void setIdTheme(int idTheme) {
        this.idTheme = idTheme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
