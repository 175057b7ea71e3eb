/*
 * Tells the user there is no internet connection and offers one button, which asks the hosting
 * activity, through NavigationListener, to retry the connection.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;

public class NoInternetDialog extends DialogFragment {
    private NavigationListener listener;

    @SuppressLint("InflateParams")
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The cast throws ClassCastException if the activity does not implement
        // NavigationListener.
        listener = (NavigationListener) getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_no_internet, null);

        builder.setView(view)
                .setPositiveButton(R.string.no_internet_fragment_button, (dialog, id) -> {
                    // An AlertDialog button closes its dialog after the click handler runs, so the
                    // explicit dismiss is only a fallback for the case where no listener was set.
                    if (listener != null) {
                        listener.onRetryConnection();
                    } else {
                        dismiss();
                    }
                });
        return builder.create();
    }

}
