/*
 * Read-only result of saving progress; the pet image and name are fields separate from the newPet
 * flag, so callers check isNewPet before showing them.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Answer to a saved progress: the points won and a new pet, if any.
 */
public class ProgressResponse {
    private int newPoints;
    private boolean newPet;
    private String newPetImage;
    private String newPetName;

    public int getNewPoints() {
        return newPoints;
    }

    public boolean isNewPet() {
        return newPet;
    }

    public String getNewPetImage() {
        return newPetImage;
    }

    public String getNewPetName() {
        return newPetName;
    }
}
