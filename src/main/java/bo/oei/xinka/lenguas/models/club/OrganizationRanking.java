/*
 * Read-only organization name, float average and image path string for ranking display, with no
 * setters.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * Average score of an organization.
 */
public class OrganizationRanking {
    private String name;
    private float average;
    private String imagePath;

    public String getName() {
        return name;
    }

    public float getAverage() {
        return average;
    }

    public String getImagePath() {
        return imagePath;
    }
}
