package bo.oei.xinka.lenguas.database.dao;

/**
 * Storage for tournament rounds. No caller uses it yet, so it declares no queries.
 */
public interface RoundDao {
}
