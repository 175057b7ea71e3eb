/*
 * Declares the theme writes that ThemeDaoImpl runs, each call inside one transaction.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Theme;

/**
 * Storage for the themes of the levels. An insert replaces the theme with the same id; a
 * delete matches on the id alone.
 */
public interface ThemeDao {
    void insertAll(Theme... themes);

    void delete(Theme... themes);
}
