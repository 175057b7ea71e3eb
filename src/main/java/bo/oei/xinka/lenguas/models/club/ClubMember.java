/*
 * Read-only member row: every field has a getter and none has a setter, so values stay 0, false or
 * null unless filled.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * A member of a club with the points earned.
 */
public class ClubMember {
    private int idClubMember;
    private String name;
    private String alias;
    private boolean admin;
    private int points;
    private String petFile;

    public int getIdClubMember() {
        return idClubMember;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public boolean getAdmin() {
        return admin;
    }

    /**
     * Points read 0 when the answer leaves them out.
     */
    public int getPoints() {
        return points;
    }

    public String getPetFile() {
        return petFile;
    }
}
