/*
 * Reads and writes CardTintec rows in the informative_cards table of a RoomDatabase. The
 * constructor builds two reusable statements, an INSERT OR REPLACE adapter and a whole-table
 * DELETE, and insert and deleteAll each run theirs inside a transaction. getCard binds its query
 * as soon as it is called but defers execution to a Maybe, so the database is read only when that
 * Maybe is subscribed.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.CardTintec;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CardTintecDaoImpl implements CardTintecDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement clearCardTintecsStatement;

    public CardTintecDaoImpl(RoomDatabase database) {
        this.database = database;
        // Placeholders 1 to 4 follow the column list in createQuery. Both ids are bound as
        // integers, and a null description or body becomes SQL NULL.
        this.insertionAdapter = new EntityInsertionAdapter<CardTintec>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, CardTintec value) {
                stmt.bindLong(1, value.getIdInformativeCard());
                stmt.bindLong(2, value.getIdLanguage());
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getBody() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBody());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `informative_cards`(`id_informative_card`,`id_language`,`description`,`body`) VALUES (?,?,?,?)";
            }
        };
        this.clearCardTintecsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM informative_cards";
            }
        };
    }

    /**
     * All cards are written in one transaction, so if any insert throws, none of the batch is
     * committed. A card that clashes with an existing row on a key replaces that row.
     */
    public void insert(CardTintec... cardTintecs) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(cardTintecs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearCardTintecsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearCardTintecsStatement.release(_stmt);
        }
    }

    public Maybe<CardTintec> getCard(final String idInformativeCard) {
        // The query is acquired and bound when getCard is called, not at subscription, and the
        // same bound statement is reused if the Maybe is subscribed again. A null id binds NULL,
        // which equals no row in SQL, so the Maybe completes empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM informative_cards WHERE id_informative_card=?", 1);
        if (idInformativeCard == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, idInformativeCard);
        }
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = CardTintecDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfIdInformativeCard = cursor.getColumnIndexOrThrow("id_informative_card");
                    int _cursorIndexOfIdLanguage = cursor.getColumnIndexOrThrow("id_language");
                    int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                    CardTintec _result;
                    // Only the first matching row is read. With no row, call() returns null, which
                    // Maybe.fromCallable turns into an empty completion rather than an error.
                    if (cursor.moveToFirst()) {
                        _result = new CardTintec();
                        _result.setIdInformativeCard(cursor.getInt(_cursorIndexOfIdInformativeCard));
                        _result.setIdLanguage(cursor.getInt(_cursorIndexOfIdLanguage));
                        _result.setDescription(cursor.getString(_cursorIndexOfDescription));
                        _result.setBody(cursor.getString(_cursorIndexOfBody));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query returns to RoomSQLiteQuery only when the garbage collector
            // finalizes this Callable, not after each call.
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
