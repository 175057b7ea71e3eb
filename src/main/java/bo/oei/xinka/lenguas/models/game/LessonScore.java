/*
 * Read-only pair of a lesson id and its float score, with no setters and no equality rule.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Score of the user in one lesson, from 0 to 1.
 */
public class LessonScore {
    private int idLesson;
    private float score;

    public int getIdLesson() {
        return idLesson;
    }

    public float getScore() {
        return score;
    }
}
