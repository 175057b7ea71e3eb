/*
 * Lets the end page leave the card screens by naming a target tag that the host turns into a
 * screen.
 */
package bo.oei.xinka.lenguas.helpers.callbacks.card;

/**
 * Implemented by the card activity: the end page leaves the cards for another screen, named by
 * tag ("NavigationActivity", "LoginContainerFragment").
 */
public interface NavigationCallback {

    void navigateTo(String target);
}
