/*
 * Mutable lesson record with its own id and its theme's id, text, icon and a float score, plus a
 * card list that has a getter but no setter.
 */
package bo.oei.xinka.lenguas.models.game;

import java.util.List;

/**
 * A lesson of a theme, with its score from 0 to 1. Stored in the lessons table without its
 * cards.
 */
public class Lesson {
    private int idLesson;
    private int idTheme;
    private String description;
    private String iconUrl;
    /**
     * Nothing here clamps the value, so the setter accepts numbers outside 0 to 1.
     */
    private float score;
    /**
     * Has no setter, so it stays null on instances built with new and the setters alone; callers
     * must check for null before iterating.
     */
    private List<LessonCard> lessonCards;

    public int getIdLesson() {
        return idLesson;
    }

    public void setIdLesson(int idLesson) {
        this.idLesson = idLesson;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public void setIdTheme(int idTheme) {
        this.idTheme = idTheme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<LessonCard> getLessonCards() {
        return lessonCards;
    }
}
