/*
 * Declares the tournament storage calls: a status lookup returned lazily as a Maybe of a list, a
 * batch insert and a full clear.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.tournament.Tournament;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for tournaments, each kept with the status it was fetched under. An insert
 * replaces the tournament with the same id.
 */
public interface TournamentDao {
    Maybe<List<Tournament>> getByStatus(String status);

    void insertAll(Tournament... tournaments);

    void deleteAll();
}
