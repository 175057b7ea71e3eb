/*
 * Carries one ci string set at construction; there is no getter or setter.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * National identity card number the user gives to take part in tournaments.
 */
public class UserCiRequest {
    private String ci;

    public UserCiRequest(String ci) {
        this.ci = ci;
    }
}
