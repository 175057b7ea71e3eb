/*
 * Writes and deletes theme rows; LevelDaoImpl.readThemes reads them back. Both operations run
 * every Theme of a call inside one transaction, so a failure on any row rolls back the rest.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import bo.oei.xinka.lenguas.models.game.Theme;

@SuppressWarnings("unchecked")
public class ThemeDaoImpl implements ThemeDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public ThemeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Theme>(database) {
            // The eight values follow the column list in createQuery. readThemes in LevelDaoImpl
            // reads the same columns by name, so a new column has to be added in both places.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Theme value) {
                stmt.bindLong(1, value.getIdTheme());
                stmt.bindLong(2, value.getIdLevel());
                stmt.bindLong(3, value.getIdVersion());
                // Null strings are bound as SQL NULL, because bindString does not take null.
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getDetail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDetail());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIconUrl());
                }
                stmt.bindLong(7, value.getLessonCount());
                // The boolean is stored as 1 or 0, and readThemes turns any nonzero value back
                // into true.
                stmt.bindLong(8, value.isRestricted() ? 1 : 0);
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `themes`(`id_theme`,`id_level`,`id_version`,`description`,`detail`,`icon_url`,`lesson_count`,`restricted`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Theme>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Theme value) {
                // Only id_theme is bound, so delete ignores the other fields. A theme whose id is
                // absent deletes nothing and raises no error.
                stmt.bindLong(1, value.getIdTheme());
            }

            public String createQuery() {
                return "DELETE FROM `themes` WHERE `id_theme` = ?";
            }
        };
    }

    public void insertAll(Theme... themes) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(themes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * handleMultiple runs the delete once per theme inside this transaction. An exception rolls
     * back the deletes already made.
     */
    public void delete(Theme... themes) {
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(themes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
