/*
 * Declares the participant storage that ParticipantDaoImpl carries out: inserts run in a
 * transaction, and the per-tournament read is deferred as a Maybe of a list.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Storage for the participants of each tournament. An insert replaces the row with the same
 * tournament and participant.
 */
public interface ParticipantDao {
    Maybe<List<TournamentParticipant>> getByTournament(int idTournament);

    void insertAll(TournamentParticipant... participants);
}
