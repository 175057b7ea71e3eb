/*
 * Read-only summary for one language: its name and image, the pet's name and image, and the course
 * points.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Points and pet of the user in one language.
 */
public class LanguageScore {
    private String language;
    private String languageImage;
    private String petName;
    private String petImage;
    /**
     * An int, so course points have no fractional part, unlike the 0 to 1 float lesson scores.
     */
    private int coursePoints;

    public String getLanguage() {
        return language;
    }

    public String getLanguageImage() {
        return languageImage;
    }

    public String getPetName() {
        return petName;
    }

    public String getPetImage() {
        return petImage;
    }

    public int getCoursePoints() {
        return coursePoints;
    }
}
