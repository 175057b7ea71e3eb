/*
 * Stores the themes linked to each tournament in theme_tournaments and reads back those of one
 * tournament. insertAll writes a call's rows in one transaction through INSERT OR REPLACE.
 * getByTournament binds the tournament id when called, queries when subscribed, and returns rows
 * ordered by id_theme. Each row holds only the tournament id, the theme id and a description.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ThemeTournamentDaoImpl implements ThemeTournamentDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    public ThemeTournamentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ThemeTournament>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ThemeTournament value) {
                stmt.bindLong(1, value.getIdTournament());
                stmt.bindLong(2, value.getIdTheme());
                // A null description is bound as SQL NULL, because bindString does not take null,
                // and it reads back as null.
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `theme_tournaments`(`id_tournament`,`id_theme`,`description`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * A failure on any row leaves the transaction unmarked, so endTransaction rolls back every row
     * of the call.
     */
    public void insertAll(ThemeTournament... themes) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(themes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public Maybe<List<ThemeTournament>> getByTournament(final int idTournament) {
        // The bound query runs again on each subscription and goes back to Room's pool in
        // finalize, once the callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM theme_tournaments WHERE id_tournament = ? ORDER BY id_theme", 1);
        _statement.bindLong(1, idTournament);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = ThemeTournamentDaoImpl.this.database.query(_statement);
                try {
                    // No matching rows give an empty list, which the Maybe emits as a value rather
                    // than completing empty.
                    List<ThemeTournament> _result = new ArrayList<ThemeTournament>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ThemeTournament _item;
                        _item = new ThemeTournament();
                        _item.setIdTournament(cursor.getInt(cursor.getColumnIndexOrThrow("id_tournament")));
                        _item.setIdTheme(cursor.getInt(cursor.getColumnIndexOrThrow("id_theme")));
                        _item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
