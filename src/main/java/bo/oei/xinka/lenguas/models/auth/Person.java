/*
 * Person data built either empty or from all four values at once; only the first name and the
 * first surname can be read back.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * Personal data of a user.
 */
public class Person {
    private String firstName;
    private String firstSurname;
    private String gender;
    private String birthDate;

    /**
     * Leaves every field null.
     */
    public Person() {
    }

    public Person(String firstName, String firstSurname, String gender, String birthDate) {
        this.firstName = firstName;
        this.firstSurname = firstSurname;
        this.gender = gender;
        this.birthDate = birthDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstSurname() {
        return firstSurname;
    }
}
