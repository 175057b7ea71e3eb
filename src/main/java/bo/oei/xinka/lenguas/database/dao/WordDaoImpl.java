/*
 * Implements WordDao over a Room database with hand-written SQL on the words table. Each write
 * method borrows one of four prepared statements, binds its arguments and runs inside a
 * transaction, releasing any shared statement afterwards. The reads bind their argument when
 * called but run only when the returned Maybe is subscribed. Both reads map at most one row, and a
 * missing row gives an empty Maybe rather than an error.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.Word;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WordDaoImpl implements WordDao {
    private final RoomDatabase database;

    /**
     * Binds a Word to the six placeholders of an INSERT OR REPLACE, so inserting a word whose key
     * already exists overwrites that row.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Each of the three shared statements is acquired before use and released in a finally block,
     * so later calls can reuse it.
     */
    private final SharedSQLiteStatement updateMediaPathStatement;

    private final SharedSQLiteStatement deleteByDictionaryStatement;

    private final SharedSQLiteStatement clearWordsStatement;

    public WordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Word>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Word value) {
                // Indexes follow the column list in createQuery, from 1 for id_dictionary_word to
                // 6 for media_path. String fields bind SQL NULL when null, and the dictionary
                // number always binds as a long.
                if (value.getIdDictionaryWord() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIdDictionaryWord());
                }
                stmt.bindLong(2, value.getDictionary());
                if (value.getGraphemeSource() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGraphemeSource());
                }
                if (value.getGraphemeTarget() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGraphemeTarget());
                }
                if (value.getMeaningTarget() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMeaningTarget());
                }
                if (value.getMediaPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMediaPath());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `words`(`id_dictionary_word`,`dictionary`,`grapheme_source`,`grapheme_target`,`meaning_target`,`media_path`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.updateMediaPathStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE words SET media_path = ? WHERE id_dictionary_word = ?";
            }
        };
        this.deleteByDictionaryStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM words WHERE dictionary = ?";
            }
        };
        this.clearWordsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM words";
            }
        };
    }

    /**
     * One word per transaction: if the insert throws, endTransaction runs without the success mark
     * and nothing is written.
     */
    public void insert(Word word) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(word);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void updateMediaPath(String idDictionaryWord, String mediaPath) {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.updateMediaPathStatement.acquire();
        // Parameters follow the order in the SQL, so the new path is index 1 and the word id is
        // index 2. A null path sets media_path to NULL.
        if (mediaPath == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, mediaPath);
        }
        if (idDictionaryWord == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, idDictionaryWord);
        }
        // When no word has that id, the update changes nothing and raises no error.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateMediaPathStatement.release(_stmt);
        }
    }

    public void deleteByDictionary(int dictionary) {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteByDictionaryStatement.acquire();
        // The int is widened to long for binding, and words of other dictionaries are left
        // untouched.
        _stmt.bindLong(1, dictionary);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByDictionaryStatement.release(_stmt);
        }
    }

    public void deleteAll() {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.clearWordsStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearWordsStatement.release(_stmt);
        }
    }

    public Maybe<Word> getWord(final String idDictionaryWord) {
        // Bound now and captured by the callable, so every subscription reruns the same lookup.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM words WHERE id_dictionary_word = ?", 1);
        // A null id binds SQL NULL, which equals no row, so the Maybe completes empty.
        if (idDictionaryWord == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, idDictionaryWord);
        }
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = WordDaoImpl.this.database.query(_statement);
                try {
                    Word _result = null;
                    // Only the first row is read; with no row, _result stays null and
                    // Maybe.fromCallable completes empty instead of emitting.
                    if (cursor.moveToFirst()) {
                        _result = new Word();
                        // getColumnIndexOrThrow fails the Maybe if a column is missing from the
                        // result.
                        _result.setIdDictionaryWord(cursor.getString(cursor.getColumnIndexOrThrow("id_dictionary_word")));
                        _result.setDictionary(cursor.getInt(cursor.getColumnIndexOrThrow("dictionary")));
                        _result.setGraphemeSource(cursor.getString(cursor.getColumnIndexOrThrow("grapheme_source")));
                        _result.setGraphemeTarget(cursor.getString(cursor.getColumnIndexOrThrow("grapheme_target")));
                        _result.setMeaningTarget(cursor.getString(cursor.getColumnIndexOrThrow("meaning_target")));
                        _result.setMediaPath(cursor.getString(cursor.getColumnIndexOrThrow("media_path")));
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query goes back to Room only when this callable is finalized, so it stays
            // bound for all subscriptions until then.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    public Maybe<String> getMediaPath(final String idDictionaryWord) {
        // Only one column is selected, which is why the value below is read at index 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT media_path FROM words WHERE id_dictionary_word = ?", 1);
        if (idDictionaryWord == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, idDictionaryWord);
        }
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = WordDaoImpl.this.database.query(_statement);
                try {
                    // A missing row or a NULL value gives null, so the Maybe completes empty.
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
