/*
 * Carries one token set at construction; there is no getter or setter.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Round token sent to get the cards of a round.
 */
public class RoundRequest {
    private String token;

    public RoundRequest(String token) {
        this.token = token;
    }
}
