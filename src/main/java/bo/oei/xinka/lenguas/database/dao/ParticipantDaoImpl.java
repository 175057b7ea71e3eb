/*
 * Stores tournament participants in the participants table and reads back those of one tournament.
 * insertAll writes every participant of a call in one transaction through an INSERT OR REPLACE
 * adapter. getByTournament binds the tournament id when called and runs the query when the Maybe
 * is subscribed. It maps each row into a new TournamentParticipant, ordered by id_participant.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ParticipantDaoImpl implements ParticipantDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    public ParticipantDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TournamentParticipant>(database) {
            // Indexes 1 to 4 follow the column order in createQuery. A null name or image path is
            // bound as SQL NULL, because bindString does not take null.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, TournamentParticipant value) {
                stmt.bindLong(1, value.getIdTournament());
                stmt.bindLong(2, value.getIdParticipant());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImagePath());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `participants`(`id_tournament`,`id_participant`,`name`,`image_path`) VALUES (?,?,?,?)";
            }
        };
    }

    /**
     * If any participant throws, the transaction ends without being marked successful, and none of
     * the call's rows are kept.
     */
    public void insertAll(TournamentParticipant... participants) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(participants);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public Maybe<List<TournamentParticipant>> getByTournament(final int idTournament) {
        // Each subscription runs this bound query again. It goes back to Room's pool only in
        // finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM participants WHERE id_tournament = ? ORDER BY id_participant", 1);
        _statement.bindLong(1, idTournament);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = ParticipantDaoImpl.this.database.query(_statement);
                try {
                    // A tournament with no participants yields an empty list, which is emitted as
                    // a value. getCount only sets the list's starting capacity.
                    List<TournamentParticipant> _result = new ArrayList<TournamentParticipant>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        TournamentParticipant _item;
                        _item = new TournamentParticipant();
                        _item.setIdTournament(cursor.getInt(cursor.getColumnIndexOrThrow("id_tournament")));
                        _item.setIdParticipant(cursor.getInt(cursor.getColumnIndexOrThrow("id_participant")));
                        _item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        _item.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("image_path")));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it is freed even when
                    // getColumnIndexOrThrow throws on a missing column.
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
