/*
 * Shows an error as an alert dialog built from a custom layout, in one of two forms picked by the
 * type that the two factory methods store in the arguments. onCreateDialog reads that type and
 * takes the hosting activity as the NavigationListener. buildDialog then fills the title and
 * description, sets the icon and adds the buttons for that type. Button presses report back
 * through the listener. For type 2 only, cancelling the dialog reports back as well.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;

public class ErrorDialog extends DialogFragment {
    /**
     * Set in onCreateDialog from the hosting activity. It stays null when the activity was
     * missing, which is why onCancel checks it.
     */
    private NavigationListener listener;
    private int type;
    private ImageView iconView;

    /**
     * Type 2 form: title and description only, with an accept button that reports
     * onConnectionErrorClosed.
     */
    public static ErrorDialog newInstance(String title, String desc) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putInt("type", 2);
        ErrorDialog fragment = new ErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 1 form: the action text labels the positive button, and code is handed back unchanged
     * through onErrorAction so the caller can tell which operation the button stands for.
     */
    public static ErrorDialog newInstance(String title, String desc, String action, int code) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("action", action);
        args.putInt("code", code);
        args.putInt("type", 1);
        ErrorDialog fragment = new ErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The cast throws ClassCastException if the activity does not implement
        // NavigationListener.
        listener = (NavigationListener) activity;
        // A missing type reads as 0, which matches neither case in buildDialog. setView is called
        // only inside the two button helpers, so with 0 the builder gets neither the layout nor
        // any buttons.
        type = BundleHelper.getInt(getArguments(), "type", 0);

        return buildDialog(activity);
    }

    private Dialog buildDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_error, null);
        iconView = view.findViewById(R.id.dialog_error_image);

        bindViews(view);
        // 2: no connection, only an accept button; 1: retry with an action and a cancel button
        switch (type) {
            case 2:
                iconView.setImageResource(R.drawable.exclamation);
                builder = withPositiveOnly(builder, view);
                break;
            case 1:
                iconView.setImageResource(R.drawable.warning);
                builder = withPositiveAndNegative(builder, view);
                break;
        }

        return builder.create();
    }

    private void bindViews(View view) {
        String title = BundleHelper.getString(getArguments(), "title", "");
        String desc = BundleHelper.getString(getArguments(), "desc", "");

        ((TextView) view.findViewById(R.id.dialog_error_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_error_desc)).setText(desc);
        iconView = view.findViewById(R.id.dialog_error_image);
    }

    private AlertDialog.Builder withPositiveOnly(AlertDialog.Builder builder, View view) {
        iconView.setImageResource(R.drawable.exclamation);

        builder.setView(view)
                .setPositiveButton(R.string.no_internet_fragment_button, (dialog, id) -> {
                    listener.onConnectionErrorClosed();
                    dismiss();
                });

        return builder;
    }

    private AlertDialog.Builder withPositiveAndNegative(AlertDialog.Builder builder, View view) {
        String action = BundleHelper.getString(getArguments(), "action", "");
        int code = BundleHelper.getInt(getArguments(), "code", 0);

        builder.setView(view)
                .setPositiveButton(action, (dialog, which) -> {
                    listener.onErrorAction(code);
                    dismiss();
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, id) -> {
                    dismiss();
                });

        return builder;
    }

    /**
     * Cancelling by the back key or by touching outside reaches the listener only for type 2, so a
     * connection error is reported closed however the dialog goes away. A type 1 cancel stays
     * silent, like its cancel button.
     */
    @Override public void onCancel(DialogInterface dialog) {
        if (listener != null && type == 2) {
            listener.onConnectionErrorClosed();
        }
        super.onCancel(dialog);
    }
}
