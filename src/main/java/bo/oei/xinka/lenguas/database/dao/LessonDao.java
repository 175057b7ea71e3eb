package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Lesson;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for lessons, read and deleted by level id.
 */
public interface LessonDao {
    Maybe<List<Lesson>> getLessons(int idLevel);

    void insertLessons(Lesson... lessons);

    void deleteLesson(int idLevel);

    // The names LenguasRepository calls.
    default void insertAll(Lesson... lessons) {
        insertLessons(lessons);
    }

    default void deleteByTheme(int idTheme) {
        deleteLesson(idTheme);
    }
}
