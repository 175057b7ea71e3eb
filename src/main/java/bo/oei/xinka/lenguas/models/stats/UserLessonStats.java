/*
 * Read-only lesson description and float score for one member, with no setters.
 */
package bo.oei.xinka.lenguas.models.stats;

/**
 * Score of a club member in one lesson, from 0 to 1.
 */
public class UserLessonStats {
    private String description;
    private float score;

    public String getDescription() {
        return description;
    }

    public float getScore() {
        return score;
    }
}
