package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Version;

import io.reactivex.f_2;

import java.util.List;

/**
 * Storage for Version rows kept in the courses table. The list comes back newest id first.
 */
public interface VersionDao {
    f_2<List<Version>> getAllVersions();

    void insertVersions(Version... versions);

    void deleteAllVersions();
}
