package bo.oei.xinka.lenguas.database.dao;

/**
 * Storage for languages. No caller uses it yet, so it declares no queries.
 */
public interface LanguageDao {
}
