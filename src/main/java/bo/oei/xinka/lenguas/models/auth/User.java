/*
 * Splits a flat sign-up form into two parts: the account fields go into the nested Account and the
 * personal ones into Person.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * A sign-up: the account the user logs in with and the person behind it.
 */
public class User {
    private Account user;
    private Person person;

    public User(String email, String password, String name, String lastName, String alias, String gender, String birthDate) {
        // alias goes with the login credentials in Account, not with the person.
        this.user = new Account(email, password, alias);
        // name and lastName become the person's firstName and firstSurname.
        this.person = new Person(name, lastName, gender, birthDate);
    }

    public Account getUser() {
        return user;
    }

    public static class Account {
        private String email;
        private String password;
        private String alias;

        public Account(String email, String password, String alias) {
            this.email = email;
            this.password = password;
            this.alias = alias;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }
    }
}
