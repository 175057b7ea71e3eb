package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.c;
import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.CardTintec;

import io.reactivex.f_2;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CardTintecDaoImpl implements CardTintecDao {
    private final f database;

    private final c insertionAdapter;

    private final j clearCardTintecsStatement;

    public CardTintecDaoImpl(f database) {
        this.database = database;
        this.insertionAdapter = new c<CardTintec>(database) {
            // Columns 1 and 2 are always bound. Description and body may be null.
            public void a(android.arch.persistence.a.f stmt, CardTintec value) {
                stmt.a(1, value.getIdInformativeCard());
                stmt.a(2, value.getIdLanguage());
                if (value.getDescription() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getDescription());
                }
                if (value.getBody() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getBody());
                }
            }

            public String a() {
                return "INSERT OR REPLACE INTO `informative_cards`(`id_informative_card`,`id_language`,`description`,`body`) VALUES (?,?,?,?)";
            }
        };
        this.clearCardTintecsStatement = new j(database) {
            public String a() {
                return "DELETE FROM informative_cards";
            }
        };
    }

    public void insertCardTintecs(CardTintec... cardTintecs) {
        this.database.f();
        try {
            this.insertionAdapter.a(cardTintecs);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    public void deleteAllCardTintecs() {
        android.arch.persistence.a.f _stmt = this.clearCardTintecsStatement.c();
        this.database.f();
        try {
            _stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.clearCardTintecsStatement.a(_stmt);
        }
    }

    public f_2<CardTintec> getCardTintecById(final String id_informative_card) {
        // One placeholder, bound before the Callable is built, so the id is fixed when this method
        // returns.
        final i _statement = i.a("SELECT * FROM informative_cards WHERE id_informative_card=?", 1);
        // A null id binds SQL NULL. Comparing with = then matches no row, so the result is null.
        if (id_informative_card == null) {
            _statement.a(1);
        } else {
            _statement.a(1, id_informative_card);
        }
        return f_2.a(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = CardTintecDaoImpl.this.database.a(_statement);
                try {
                    int _cursorIndexOfIdInformativeCard = cursor.getColumnIndexOrThrow("id_informative_card");
                    int _cursorIndexOfIdLanguage = cursor.getColumnIndexOrThrow("id_language");
                    int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                    CardTintec _result;
                    // Only the first matching row is read. With no match, the Callable returns
                    // null.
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

            protected void finalize() {
                _statement.b();
            }
        });
    }
}
