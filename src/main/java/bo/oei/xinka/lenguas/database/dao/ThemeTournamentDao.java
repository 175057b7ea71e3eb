/*
 * Declares the tournament-theme storage that ThemeTournamentDaoImpl carries out: inserts run in a
 * transaction, and the per-tournament read is deferred as a Maybe.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for the themes of each tournament. An insert replaces the row with the same
 * tournament and theme.
 */
public interface ThemeTournamentDao {
    Maybe<List<ThemeTournament>> getByTournament(int idTournament);

    void insertAll(ThemeTournament... themes);
}
