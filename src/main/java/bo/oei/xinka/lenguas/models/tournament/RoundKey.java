/*
 * Read-only holder of one key string with a single getter.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Key that opens a round.
 */
public class RoundKey {
    private String key;

    public String getKey() {
        return key;
    }
}
