/*
 * Contract for club storage: load every club, insert several, delete given clubs, or clear the
 * table.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.club.Club;

import io.reactivex.Maybe;

import java.util.List;

public interface ClubDao {
    Maybe<List<Club>> getAll();

    void insertAll(Club... clubs);

    void delete(Club... clubs);

    void deleteAll();
}
