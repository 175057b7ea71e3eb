package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;

/**
 * Implementers receive the activity through onAttached, the only method declared.
 */
public interface LessonEndCallback {

    void onAttached(Activity activity);

}
