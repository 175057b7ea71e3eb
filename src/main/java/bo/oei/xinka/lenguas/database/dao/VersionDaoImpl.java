/*
 * Persists Version objects in a table named courses on a RoomDatabase, mapping eight columns onto
 * Version's getters and setters. The constructor builds the statements once. insertAll and
 * deleteAll each run theirs inside a transaction. getAll returns a deferred Maybe that queries
 * only when subscribed and lists rows by descending id_version.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.Version;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class VersionDaoImpl implements VersionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteVersionStatement;

    /**
     * Compiled once for deleteAll and reused on every call through acquire and release.
     */
    private final SharedSQLiteStatement clearVersionsStatement;

    public VersionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Version>(database) {
            // Placeholders 1 to 8 follow the INSERT column list. Null strings use the one-argument
            // bindNull(index) form.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Version value) {
                stmt.bindLong(1, value.getIdVersion());
                if (value.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLanguage());
                }
                if (value.getDetail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDetail());
                }
                if (value.getCatVersionStatus() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCatVersionStatus());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getColor());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImagePath());
                }
                // dictionary and dictionary_version are bound as integers from primitive getters,
                // so unlike the string columns above they are never bound as NULL.
                stmt.bindLong(7, value.getDictionary());
                stmt.bindLong(8, value.getDictionaryVersion());
            }

            public String createQuery() {
                // OR REPLACE means that re-inserting a Version which clashes with an existing row
                // on a key or unique column overwrites that row rather than failing the whole
                // transaction.
                return "INSERT OR REPLACE INTO `courses`(`id_version`,`language`,`detail`,`cat_version_status`,`color`,`image_path`,`dictionary`,`dictionary_version`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteVersionStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM courses WHERE id_version = ?";
            }
        };
        this.clearVersionsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM courses";
            }
        };
    }

    /**
     * setTransactionSuccessful() is reached only if every version was inserted without throwing. endTransaction() always runs.
     */
    public void insertAll(Version... versions) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(versions);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement is released in finally, after endTransaction(), whether or not execution throws.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearVersionsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearVersionsStatement.release(_stmt);
        }
    }

    public Maybe<List<Version>> getAll() {
        // Rows come back ordered by id_version descending: stored ids 3, 7 and 5 give a list of 7,
        // 5, 3. The query has no placeholders, hence zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM courses ORDER BY id_version DESC", 0);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                // Each subscription opens a fresh cursor, and the finally block closes it even if
                // a column lookup below throws.
                Cursor cursor = VersionDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfIdVersion = cursor.getColumnIndexOrThrow("id_version");
                    int _cursorIndexOfLanguage = cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfDetail = cursor.getColumnIndexOrThrow("detail");
                    int _cursorIndexOfCatVersionStatus = cursor.getColumnIndexOrThrow("cat_version_status");
                    int _cursorIndexOfColor = cursor.getColumnIndexOrThrow("color");
                    int _cursorIndexOfImagePath = cursor.getColumnIndexOrThrow("image_path");
                    int _cursorIndexOfDictionary = cursor.getColumnIndexOrThrow("dictionary");
                    int _cursorIndexOfDictionaryVersion = cursor.getColumnIndexOrThrow("dictionary_version");
                    // An empty table gives an empty list, which the Maybe emits as a success, so
                    // callers get an empty list rather than an empty completion.
                    List<Version> _result = new ArrayList<Version>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Version _item;
                        _item = new Version();
                        _item.setIdVersion(cursor.getInt(_cursorIndexOfIdVersion));
                        _item.setLanguage(cursor.getString(_cursorIndexOfLanguage));
                        _item.setDetail(cursor.getString(_cursorIndexOfDetail));
                        _item.setCatVersionStatus(cursor.getString(_cursorIndexOfCatVersionStatus));
                        _item.setColor(cursor.getString(_cursorIndexOfColor));
                        _item.setImagePath(cursor.getString(_cursorIndexOfImagePath));
                        // Both integer columns are read with getInt, where a NULL would come back
                        // as 0 on SQLite cursors.
                        _item.setDictionary(cursor.getInt(_cursorIndexOfDictionary));
                        _item.setDictionaryVersion(cursor.getInt(_cursorIndexOfDictionaryVersion));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // Releases the pooled query only when the Callable is garbage collected. Until then
            // every subscription reruns the same query object.
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
