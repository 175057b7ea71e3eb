package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Lesson;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for lessons, read and deleted by theme id.
 */
public interface LessonDao {
    Maybe<List<Lesson>> getLessons(int idTheme);

    void insertAll(Lesson... lessons);

    void deleteByTheme(int idTheme);
}
