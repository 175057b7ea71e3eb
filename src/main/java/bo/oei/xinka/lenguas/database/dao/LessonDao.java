package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Lesson;

import io.reactivex.f_2;

import java.util.List;

/**
 * Storage for lessons, read and deleted by level id.
 */
public interface LessonDao {
    f_2<List<Lesson>> getLessons(int idLevel);

    void insertLessons(Lesson... lessons);

    void deleteLesson(int idLevel);
}
