/*
 * Contract for stored versions: read them all, insert a batch, or clear every row.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Version;

import io.reactivex.Maybe;

import java.util.List;

public interface VersionDao {
    Maybe<List<Version>> getAll();

    void insertAll(Version... versions);

    void deleteAll();
}
