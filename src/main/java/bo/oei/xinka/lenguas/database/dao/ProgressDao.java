package bo.oei.xinka.lenguas.database.dao;

/**
 * Storage for lesson progress. No caller uses it yet, so it declares no queries.
 */
public interface ProgressDao {
}
