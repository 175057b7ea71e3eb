/*
 * Implements TournamentDao over a Room database with hand-written SQL on the tournaments table.
 * The constructor prepares one insertion adapter and one shared delete statement. The write
 * methods borrow these and wrap each call in a transaction, so a failure rolls the whole call
 * back. The status query is bound when it is called but runs only when its Maybe is subscribed,
 * and each row is mapped column by column into a new Tournament.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.tournament.Tournament;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class TournamentDaoImpl implements TournamentDao {
    private final RoomDatabase database;

    /**
     * Binds a Tournament's fields to the thirteen placeholders of an INSERT OR REPLACE, so a row
     * whose id already exists is overwritten rather than rejected.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Reusable delete statement: it is acquired before use and released afterwards so the next
     * call can take it again.
     */
    private final SharedSQLiteStatement clearTournamentsStatement;

    public TournamentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Tournament>(database) {
            // Parameter indexes are 1-based and follow the column list in createQuery (1 is id, 13
            // is status), so adding a column means changing both places together.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Tournament value) {
                // The id and, below, lesson_card_points are bound as numbers with no null branch,
                // while every string field binds SQL NULL when its getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLanguage());
                }
                if (value.getCatTournamentType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCatTournamentType());
                }
                if (value.getCatTournamentLevel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCatTournamentLevel());
                }
                if (value.getCatPrizeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCatPrizeType());
                }
                if (value.getPrize() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPrize());
                }
                if (value.getBanner() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBanner());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStartDate());
                }
                if (value.getExpirationDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getExpirationDate());
                }
                if (value.getSystemDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSystemDate());
                }
                stmt.bindLong(12, value.getLessonCardPoints());
                if (value.getStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatus());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `tournaments`(`id`,`name`,`language`,`cat_tournament_type`,`cat_tournament_level`,`cat_prize_type`,`prize`,`banner`,`start_date`,`expiration_date`,`system_date`,`lesson_card_points`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.clearTournamentsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM tournaments";
            }
        };
    }

    /**
     * Every tournament goes in one transaction: if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back all rows of the call. With no arguments the
     * transaction commits having written nothing.
     */
    public void insertAll(Tournament... tournaments) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(tournaments);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        // The statement is taken before the transaction and released in the finally block after
        // endTransaction, so it goes back for reuse even when the delete throws.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearTournamentsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearTournamentsStatement.release(_stmt);
        }
    }

    public Maybe<List<Tournament>> getByStatus(final String status) {
        // The query is bound now and captured by the callable below, so every subscription reruns
        // the same bound SQL; rows come back in ascending id order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tournaments WHERE status = ? ORDER BY id", 1);
        // A null status binds SQL NULL, and status = NULL matches no row, so the result is an
        // empty list.
        if (status == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, status);
        }
        // The callable always returns a list and never null, so the Maybe emits a list, possibly
        // empty, instead of completing empty.
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = TournamentDaoImpl.this.database.query(_statement);
                try {
                    // Sized from the row count so that adding rows never grows the backing array.
                    List<Tournament> _result = new ArrayList<Tournament>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Tournament _item;
                        _item = new Tournament();
                        // getColumnIndexOrThrow throws when a column is missing from the result,
                        // which fails the Maybe.
                        _item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                        _item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        _item.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                        _item.setCatTournamentType(cursor.getString(cursor.getColumnIndexOrThrow("cat_tournament_type")));
                        _item.setCatTournamentLevel(cursor.getString(cursor.getColumnIndexOrThrow("cat_tournament_level")));
                        _item.setCatPrizeType(cursor.getString(cursor.getColumnIndexOrThrow("cat_prize_type")));
                        _item.setPrize(cursor.getString(cursor.getColumnIndexOrThrow("prize")));
                        _item.setBanner(cursor.getString(cursor.getColumnIndexOrThrow("banner")));
                        _item.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("start_date")));
                        _item.setExpirationDate(cursor.getString(cursor.getColumnIndexOrThrow("expiration_date")));
                        _item.setSystemDate(cursor.getString(cursor.getColumnIndexOrThrow("system_date")));
                        _item.setLessonCardPoints(cursor.getInt(cursor.getColumnIndexOrThrow("lesson_card_points")));
                        _item.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor both on success and when mapping throws.
                    cursor.close();
                }
            }

            // The pooled query is handed back only when this callable is finalized, so it stays
            // bound for every subscription until then.
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
