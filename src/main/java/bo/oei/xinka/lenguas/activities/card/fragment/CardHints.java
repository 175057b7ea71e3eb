/*
 * CardBaseActivity calls this on the page on screen when the hint button is tapped.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;

/**
 * A card page that walks the user through its controls, on the activity given to showHints.
 */
public interface CardHints {

    void showHints(Activity activity);

}
