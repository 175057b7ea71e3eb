/*
 * Stores Club objects in the clubs table of a RoomDatabase, mapping eleven columns one to one onto
 * Club getters and setters. The constructor builds three reusable statements: an INSERT OR REPLACE
 * adapter, a delete-by-id_club adapter and a whole-table DELETE. Each write method wraps its
 * statement in a transaction. getAll returns a deferred Maybe whose Callable rebuilds Club objects
 * column by column and turns the admin and in_tournament integers back into booleans.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.club.Club;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ClubDaoImpl implements ClubDao {
    /**
     * Shared by all three statements and by the getAll Callable, which reads through
     * ClubDaoImpl.this.database.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final SharedSQLiteStatement clearClubsStatement;

    public ClubDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Club>(database) {
            // Binds placeholders 1 to 11 in the INSERT column order. Null strings use the
            // one-argument bindNull(index) form instead of bindString(index, value).
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Club value) {
                stmt.bindLong(1, value.getIdClub());
                stmt.bindLong(2, value.getIdOrganization());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getCatClubType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCatClubType());
                }
                stmt.bindLong(6, value.getMembers());
                stmt.bindLong(7, value.getIdImage());
                if (value.getImagePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImagePath());
                }
                // Booleans are stored as 1 or 0. getAll reads any nonzero value back as true.
                stmt.bindLong(9, value.isAdmin() ? 1 : 0);
                if (value.getLanguage() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLanguage());
                }
                // in_tournament uses the same 1 or 0 encoding as admin, so a Club whose
                // getInTournament() is true is stored as 1.
                stmt.bindLong(11, value.getInTournament() ? 1 : 0);
            }

            public String createQuery() {
                // With OR REPLACE, a Club that clashes with an existing row on a key or unique
                // column overwrites that row instead of failing the batch.
                return "INSERT OR REPLACE INTO `clubs`(`id_club`,`id_organization`,`name`,`description`,`cat_club_type`,`members`,`id_image`,`image_path`,`admin`,`language`,`in_tournament`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Club>(database) {
            // Only id_club is bound, so rows are matched by id alone and the other fields of the
            // passed Club are ignored. A Club whose id has no row deletes nothing.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Club value) {
                stmt.bindLong(1, value.getIdClub());
            }

            public String createQuery() {
                return "DELETE FROM `clubs` WHERE `id_club` = ?";
            }
        };
        this.clearClubsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM clubs";
            }
        };
    }

    /**
     * setTransactionSuccessful() is reached only if every insert returned without throwing. endTransaction() runs in every case.
     */
    public void insertAll(Club... clubs) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(clubs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All given clubs are deleted in one transaction. If any deletion throws, the earlier
     * deletions in the batch are rolled back too.
     */
    public void delete(Club... clubs) {
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(clubs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement is taken before beginTransaction() and handed back through release(_stmt) in the finally block,
        // so it is returned even if execution throws.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearClubsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearClubsStatement.release(_stmt);
        }
    }

    public Maybe<List<Club>> getAll() {
        // The query has no placeholders, hence zero bind arguments. There is no ORDER BY, so the
        // list comes in whatever order SQLite returns the rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM clubs", 0);
        // Nothing is read when getAll returns. The query runs only when call() is invoked.
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = ClubDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfIdClub = cursor.getColumnIndexOrThrow("id_club");
                    int _cursorIndexOfIdOrganization = cursor.getColumnIndexOrThrow("id_organization");
                    int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfCatClubType = cursor.getColumnIndexOrThrow("cat_club_type");
                    int _cursorIndexOfMembers = cursor.getColumnIndexOrThrow("members");
                    int _cursorIndexOfIdImage = cursor.getColumnIndexOrThrow("id_image");
                    int _cursorIndexOfImagePath = cursor.getColumnIndexOrThrow("image_path");
                    int _cursorIndexOfAdmin = cursor.getColumnIndexOrThrow("admin");
                    int _cursorIndexOfLanguage = cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfInTournament = cursor.getColumnIndexOrThrow("in_tournament");
                    // Capacity comes from the row count. An empty table yields an empty list,
                    // which the Maybe emits as a success rather than as an empty completion.
                    List<Club> _result = new ArrayList<Club>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // the first included.
                    while (cursor.moveToNext()) {
                        Club _item;
                        _item = new Club();
                        _item.setIdClub(cursor.getInt(_cursorIndexOfIdClub));
                        _item.setIdOrganization(cursor.getInt(_cursorIndexOfIdOrganization));
                        _item.setName(cursor.getString(_cursorIndexOfName));
                        _item.setDescription(cursor.getString(_cursorIndexOfDescription));
                        _item.setCatClubType(cursor.getString(_cursorIndexOfCatClubType));
                        _item.setMembers(cursor.getInt(_cursorIndexOfMembers));
                        _item.setIdImage(cursor.getInt(_cursorIndexOfIdImage));
                        _item.setImagePath(cursor.getString(_cursorIndexOfImagePath));
                        final Integer _tmp;
                        // A NULL admin column comes back from getInt as 0 on SQLite cursors, so it
                        // reads as false.
                        _tmp = cursor.getInt(_cursorIndexOfAdmin);
                        _item.setAdmin(_tmp != null && _tmp != 0);
                        _item.setLanguage(cursor.getString(_cursorIndexOfLanguage));
                        final Integer _tmp_1;
                        _tmp_1 = cursor.getInt(_cursorIndexOfInTournament);
                        _item.setInTournament(_tmp_1 != null && _tmp_1 != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The query is released only when this Callable is garbage collected, so repeated
            // subscriptions reuse the same query object until then.
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
