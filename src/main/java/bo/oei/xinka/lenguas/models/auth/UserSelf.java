/*
 * Read-only profile: idUser is 0 and the other fields are null until filled, and the names are
 * read through the nested Person.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * Profile of the logged-in user.
 */
public class UserSelf {
    private int idUser;
    private String alias;
    private String email;
    private Person person;

    public int getIdUser() {
        return idUser;
    }

    public String getAlias() {
        return alias;
    }

    public String getEmail() {
        return email;
    }

    public Person getPerson() {
        return person;
    }
}
