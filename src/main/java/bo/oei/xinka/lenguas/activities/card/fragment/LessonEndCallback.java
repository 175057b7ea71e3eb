package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;

/**
 * Implementers receive the activity through attachActivity, the only method declared.
 */
public interface LessonEndCallback {

    void attachActivity(Activity activity);

}
