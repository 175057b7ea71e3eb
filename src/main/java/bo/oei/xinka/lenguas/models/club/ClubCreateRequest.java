/*
 * Holds the five values of a new club exactly as the constructor received them; nothing is
 * checked, and nothing can be read back since there are no getters.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * A new club: its language version, name, description, type and icon.
 */
public class ClubCreateRequest {
    private int idVersion;
    private String name;
    private String description;
    private String catClubType;
    private int idClubImage;

    public ClubCreateRequest(int idVersion, String name, String description, String catClubType, int idClubImage) {
        this.idVersion = idVersion;
        this.name = name;
        this.description = description;
        this.catClubType = catClubType;
        this.idClubImage = idClubImage;
    }
}
