/*
 * Club record with a getter and setter for every field except organization, which can only be
 * read. Identity is idClub alone, shared by equals and hashCode, so sets and list operations treat
 * two copies with the same id as one club.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * A club the user belongs to. Stored in the clubs table; the organization travels in the
 * web service's answer and is stored apart (LenguasRepository.saveOrganizations).
 */
public class Club {
    private int idClub;
    /**
     * Links the club to its organization by id, separately from the nested organization object.
     */
    private int idOrganization;
    private String name;
    private String description;
    private String catClubType;
    private int members;
    private int idImage;
    private String imagePath;
    private boolean admin;
    private String language;
    private boolean inTournament;
    /**
     * The nested organization; it has no setter, so a club built in code keeps it null.
     */
    private Organization organization;

    public int getIdClub() {
        return idClub;
    }

    public void setIdClub(int idClub) {
        this.idClub = idClub;
    }

    public int getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(int idOrganization) {
        this.idOrganization = idOrganization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCatClubType() {
        return catClubType;
    }

    public void setCatClubType(String catClubType) {
        this.catClubType = catClubType;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getInTournament() {
        return inTournament;
    }

    public void setInTournament(boolean inTournament) {
        this.inTournament = inTournament;
    }

    public Organization getOrganization() {
        return organization;
    }

    /**
     * Equal when idClub is the same, whatever the other fields hold, so that cached and fetched
     * copies of one club match in list operations.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a Club
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        return idClub == ((Club) o).idClub;
    }

    @Override
    public int hashCode() {
        // idClub itself is the hash, which keeps it consistent with equals. Keep idClub fixed
        // while the club is in a hash set or used as a map key, because setIdClub changes its
        // hash.
        return idClub;
    }
}
