package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.club.Club;

import io.reactivex.f_2;

import java.util.List;

/**
 * Storage for Club rows. An insert replaces any row it conflicts with.
 */
public interface ClubDao {
    f_2<List<Club>> getAllClubs();

    void insertClubs(Club... clubs);

    void deleteClubs(Club... clubs);

    void deleteAllClubs();
}
