/*
 * Stores level rows and reads them back with their themes attached. Writes use an insertion
 * adapter, a delete-by-id adapter and a shared clear-all statement, each in its own transaction.
 * getLevels defers its query into a Maybe. When subscribed, it walks the level rows and runs
 * readThemes synchronously for each one on the same database, so one subscription costs one query
 * for the levels plus one per level.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.Theme;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class LevelDaoImpl implements LevelDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final SharedSQLiteStatement clearLevelsStatement;

    public LevelDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Level>(database) {
            // Only id_level and id_version are written. The Level's themes are not stored here,
            // and getLevels rebuilds them from the themes table.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Level value) {
                stmt.bindLong(1, value.getIdLevel());
                stmt.bindLong(2, value.getIdVersion());
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `levels`(`id_level`,`id_version`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Level>(database) {
            // Only the id is bound, so other fields of a Level passed to delete are ignored. An id
            // with no row deletes nothing and throws nothing.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Level value) {
                stmt.bindLong(1, value.getIdLevel());
            }

            public String createQuery() {
                return "DELETE FROM `levels` WHERE `id_level` = ?";
            }
        };
        this.clearLevelsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM levels";
            }
        };
    }

    public void insertAll(Level... levels) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(levels);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All levels of one call are deleted in a single transaction, so a failure part way through
     * leaves every row in place.
     */
    public void delete(Level... levels) {
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(levels);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement takes no parameters. It is released in finally so it can be reused after a
        // failure.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearLevelsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearLevelsStatement.release(_stmt);
        }
    }

    public Maybe<List<Level>> getLevels(final int idVersion) {
        // The query is bound at call time and runs on each subscription. The pooled query goes
        // back to Room only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM levels WHERE id_version = ? ORDER BY id_level", 1);
        _statement.bindLong(1, idVersion);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = LevelDaoImpl.this.database.query(_statement);
                try {
                    List<Level> _result = new ArrayList<Level>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Level _item;
                        _item = new Level();
                        _item.setIdLevel(cursor.getInt(cursor.getColumnIndexOrThrow("id_level")));
                        _item.setIdVersion(cursor.getInt(cursor.getColumnIndexOrThrow("id_version")));
                        // Themes are fetched level by level while the levels cursor is still open.
                        // A level with no themes gets an empty list, never null.
                        _item.setThemes(readThemes(_item.getIdLevel()));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs at once on the caller's thread, unlike the deferred query in getLevels, so its query is
     * released in finally right after the cursor closes rather than in finalize. Themes come back
     * ordered by id_theme.
     */
    private List<Theme> readThemes(int idLevel) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM themes WHERE id_level = ? ORDER BY id_theme", 1);
        _statement.bindLong(1, idLevel);
        Cursor cursor = this.database.query(_statement);
        try {
            List<Theme> _result = new ArrayList<Theme>(cursor.getCount());
            while (cursor.moveToNext()) {
                Theme _item;
                _item = new Theme();
                _item.setIdTheme(cursor.getInt(cursor.getColumnIndexOrThrow("id_theme")));
                _item.setIdLevel(cursor.getInt(cursor.getColumnIndexOrThrow("id_level")));
                _item.setIdVersion(cursor.getInt(cursor.getColumnIndexOrThrow("id_version")));
                _item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                _item.setDetail(cursor.getString(cursor.getColumnIndexOrThrow("detail")));
                _item.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
                _item.setLessonCount(cursor.getInt(cursor.getColumnIndexOrThrow("lesson_count")));
                // restricted is stored as 0 or 1. Any nonzero integer reads back as true, so a
                // stored 2 also counts as restricted.
                _item.setRestricted(cursor.getInt(cursor.getColumnIndexOrThrow("restricted")) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }
}
