package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.c;
import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.game.Version;

import io.reactivex.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class VersionDaoImpl implements VersionDao {
    private final f database;

    private final c insertionAdapter;

    private final j deleteVersionStatement;

    private final j clearVersionsStatement;

    public VersionDaoImpl(f database) {
        this.database = database;
        this.insertionAdapter = new c<Version>(database) {
            // Placeholders 1 to 8 follow the INSERT column list. Null strings use the one-argument
            // a(index) form.
            public void a(android.arch.persistence.a.f stmt, Version value) {
                stmt.a(1, value.getIdVersion());
                if (value.getLanguage() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getLanguage());
                }
                if (value.getDetail() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getDetail());
                }
                if (value.getCatVersionStatus() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getCatVersionStatus());
                }
                if (value.getColor() == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.getColor());
                }
                if (value.getImagePath() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getImagePath());
                }
                stmt.a(7, value.getDictionary());
                stmt.a(8, value.getDictionaryVersion());
            }

            public String a() {
                // OR REPLACE turns a unique-key conflict into an overwrite of the existing row.
                return "INSERT OR REPLACE INTO `courses`(`id_version`,`language`,`detail`,`cat_version_status`,`color`,`image_path`,`dictionary`,`dictionary_version`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteVersionStatement = new j(database) {
            public String a() {
                return "DELETE FROM courses WHERE id_version = ?";
            }
        };
        this.clearVersionsStatement = new j(database) {
            public String a() {
                return "DELETE FROM courses";
            }
        };
    }

    /**
     * h() is reached only if every version was inserted without throwing. g() always runs.
     */
    public void insertVersions(Version... versions) {
        this.database.f();
        try {
            this.insertionAdapter.a(versions);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    public void deleteAllVersions() {
        // The statement is released in finally, after g(), whether or not execution throws.
        android.arch.persistence.a.f _stmt = this.clearVersionsStatement.c();
        this.database.f();
        try {
            _stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.clearVersionsStatement.a(_stmt);
        }
    }

    public f_2<List<Version>> getAllVersions() {
        // Sorted by descending id_version, so the first element has the highest id.
        final i _statement = i.a("SELECT * FROM courses ORDER BY id_version DESC", 0);
        return f_2.a(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = VersionDaoImpl.this.database.a(_statement);
                try {
                    int _cursorIndexOfIdVersion = cursor.getColumnIndexOrThrow("id_version");
                    int _cursorIndexOfLanguage = cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfDetail = cursor.getColumnIndexOrThrow("detail");
                    int _cursorIndexOfCatVersionStatus = cursor.getColumnIndexOrThrow("cat_version_status");
                    int _cursorIndexOfColor = cursor.getColumnIndexOrThrow("color");
                    int _cursorIndexOfImagePath = cursor.getColumnIndexOrThrow("image_path");
                    int _cursorIndexOfDictionary = cursor.getColumnIndexOrThrow("dictionary");
                    int _cursorIndexOfDictionaryVersion = cursor.getColumnIndexOrThrow("dictionary_version");
                    // An empty table gives an empty list, never null.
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
                        _item.setDictionary(cursor.getInt(_cursorIndexOfDictionary));
                        _item.setDictionaryVersion(cursor.getInt(_cursorIndexOfDictionaryVersion));
                        _result.add(_item);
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
