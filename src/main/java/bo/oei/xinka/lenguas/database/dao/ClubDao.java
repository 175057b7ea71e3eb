package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.club.Club;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for Club rows. An insert replaces any row it conflicts with.
 */
public interface ClubDao {
    Maybe<List<Club>> getAllClubs();

    void insertClubs(Club... clubs);

    void deleteClubs(Club... clubs);

    void deleteAllClubs();

    // The names LenguasRepository calls.
    default Maybe<List<Club>> getAll() {
        return getAllClubs();
    }

    default void insertAll(Club... clubs) {
        insertClubs(clubs);
    }

    default void delete(Club... clubs) {
        deleteClubs(clubs);
    }

    default void deleteAll() {
        deleteAllClubs();
    }
}
