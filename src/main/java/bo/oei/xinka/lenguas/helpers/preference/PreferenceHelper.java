package bo.oei.xinka.lenguas.helpers.preference;

/**
 * Provided by UtilityModule and handed to the web repository's provider; nothing calls a member of
 * it yet.
 */
public class PreferenceHelper {
}
