/*
 * Pairs idClubImage, the value a ClubCreateRequest takes as its icon id, with the imagePath used
 * to show that icon.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * An icon a new club may take.
 */
public class ClubIcon {
    private int idClubImage;
    private String imagePath;

    public int getIdClubImage() {
        return idClubImage;
    }

    public String getImagePath() {
        return imagePath;
    }
}
