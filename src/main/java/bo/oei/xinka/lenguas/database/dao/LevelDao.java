/*
 * Declares the level reads and writes that LevelDaoImpl carries out on a Room database: getLevels
 * is deferred as a Maybe, and the writes run directly.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Level;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for the levels of a language version. A level is read back with its themes (the
 * themes table rows with its id_level); inserts and deletes touch the levels table alone.
 */
public interface LevelDao {
    Maybe<List<Level>> getLevels(int idVersion);

    void insertAll(Level... levels);

    void delete(Level... levels);

    void deleteAll();
}
