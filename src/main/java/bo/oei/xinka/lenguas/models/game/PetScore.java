/*
 * Read-only pet name, pet image and integer points for one language version, with no setters.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * The pet the user raised in a language version and its points.
 */
public class PetScore {
    private String petName;
    private String petImage;
    private int points;

    public String getPetName() {
        return petName;
    }

    public String getPetImage() {
        return petImage;
    }

    public int getPoints() {
        return points;
    }
}
