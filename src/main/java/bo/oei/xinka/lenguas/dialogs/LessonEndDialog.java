/*
 * Shows the end-of-lesson layout as a dialog fragment styled with the Holo light DialogWhenLarge
 * theme. That theme fills the screen on small devices and appears as a floating dialog on large
 * ones. Its single button only dismisses the dialog, and nothing is reported back to the caller.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bo.oei.xinka.lenguas.R;

public class LessonEndDialog extends DialogFragment {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lesson_end, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button okButton = view.findViewById(R.id.dialog_hint_button);
        okButton.setOnClickListener(v -> dismiss());
    }
}
