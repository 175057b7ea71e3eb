package bo.oei.xinka.lenguas.database.dao;

/**
 * Storage for rankings. No caller uses it yet, so it declares no queries.
 */
public interface RankingDao {
}
