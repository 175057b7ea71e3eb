/*
 * Reads and writes rows of the lessons table through Room. Inserts go through a prepared insertion
 * adapter and deletes by theme through a shared statement, each in its own transaction. Reads are
 * deferred into a Maybe that queries only when subscribed. All three paths use the one
 * RoomDatabase given to the constructor.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.Lesson;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class LessonDaoImpl implements LessonDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteByThemeStatement;

    public LessonDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds one Lesson per execution. Indexes 1 to 5 follow the column list in createQuery, so
        // reordering either side shifts values into the wrong columns without any error.
        this.insertionAdapter = new EntityInsertionAdapter<Lesson>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Lesson value) {
                stmt.bindLong(1, value.getIdLesson());
                stmt.bindLong(2, value.getIdTheme());
                // bindString does not take null, so a missing description or icon URL is stored as
                // SQL NULL instead, and getString in getLessons returns null again.
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIconUrl());
                }
                // The float score is widened to double for storage, and getLessons narrows it back
                // with getFloat, so 0.1f round-trips as 0.1f.
                stmt.bindDouble(5, value.getScore());
            }

            public String createQuery() {
                // With INSERT OR REPLACE, a conflicting row is overwritten instead of failing the
                // batch.
                return "INSERT OR REPLACE INTO `lessons`(`id_lesson`,`id_theme`,`description`,`icon_url`,`score`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteByThemeStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM lessons WHERE id_theme = ?";
            }
        };
    }

    /**
     * All lessons of one call share a transaction. If any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the call.
     */
    public void insertAll(Lesson... lessons) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(lessons);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteByTheme(int idTheme) {
        // The shared statement is bound before the transaction opens and released in finally, so
        // it returns for reuse even when the delete throws.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteByThemeStatement.acquire();
        _stmt.bindLong(1, idTheme);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByThemeStatement.release(_stmt);
        }
    }

    public Maybe<List<Lesson>> getLessons(final int idTheme) {
        // The query is acquired and bound at call time but runs only when the Maybe is subscribed,
        // and each subscription runs it again. It goes back to Room's pool in finalize, once the
        // callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lessons WHERE id_theme = ? ORDER BY id_lesson", 1);
        _statement.bindLong(1, idTheme);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = LessonDaoImpl.this.database.query(_statement);
                try {
                    // A theme with no lessons gives an empty list, which the Maybe emits as a
                    // value rather than completing empty.
                    List<Lesson> _result = new ArrayList<Lesson>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Lesson _item;
                        _item = new Lesson();
                        _item.setIdLesson(cursor.getInt(cursor.getColumnIndexOrThrow("id_lesson")));
                        _item.setIdTheme(cursor.getInt(cursor.getColumnIndexOrThrow("id_theme")));
                        _item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                        _item.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
                        _item.setScore(cursor.getFloat(cursor.getColumnIndexOrThrow("score")));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup throws.
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
