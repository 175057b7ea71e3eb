/*
 * Confirms and carries out one of two club actions, chosen by leave_type in the arguments: the
 * current user leaving a club, or a named member being removed from it. onCreateDialog stores the
 * club id, wires the stay button to dismiss the dialog and lets setupButtons pick the message, the
 * button label and the handler. Each action disables the button, shows loading and runs its
 * request off the main thread. On success the target fragment is notified with request code 1 or
 * 2. On failure the dialog either reports an API error back or restores the button and shows a
 * toast.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.exceptions.ApiException;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Dialog;

public class LeaveClubDialog extends DialogFragment {
    @Inject CompositeDisposable disposables;
    @Inject LenguasRepository repository;
    /**
     * Read once in onCreateDialog and used by both requests; it is 0 when the argument is missing.
     */
    private int clubId;

    private Button leaveButton;
    private TextView messageText;
    private DotProgressBar loadingBar;

    /**
     * userId and userName are read only for a removal (type 2). When the user is leaving, they are
     * stored but never read.
     */
    public static LeaveClubDialog newInstance(int clubId, int userId, String userName, int leaveType) {
        Bundle args = new Bundle();
        args.putInt("id_club", clubId);
        args.putInt("id_user", userId);
        args.putString("user_name", userName);
        args.putInt("leave_type", leaveType);
        LeaveClubDialog fragment = new LeaveClubDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @SuppressLint("InflateParams")
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        clubId = BundleHelper.getInt(getArguments(), "id_club", 0);
        int leaveType = BundleHelper.getInt(getArguments(), "leave_type", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_leave_club, null);
        builder.setView(view);

        messageText = view.findViewById(R.id.club_leave_message);
        leaveButton = view.findViewById(R.id.button_leave_club);
        loadingBar = view.findViewById(R.id.club_leave_loading);
        TextView stayButton = view.findViewById(R.id.button_stay_club);

        stayButton.setOnClickListener(v -> dismiss());
        setupButtons(leaveType);

        return builder.create();
    }

    // 1: the user leaves the club, 2: a member is removed from the club
    private void setupButtons(int leaveType) {
        // Any other leave type leaves the button with its layout text and no click listener, so
        // only the stay button responds.
        if (leaveType == 1) {
            messageText.setText(R.string.leave_club_question);
            leaveButton.setText(R.string.leave_club);
            leaveButton.setOnClickListener(v -> leaveClub());
        } else if (leaveType == 2) {
            String userName = BundleHelper.getString(getArguments(), "user_name", "");
            // The user name fills the placeholder in remove_member_question, so the question names
            // the member being removed.
            messageText.setText(getString(R.string.remove_member_question, userName));
            leaveButton.setText(R.string.club_member_remove);
            leaveButton.setOnClickListener(v -> removeMember());
        }
    }

    private void removeMember() {
        leaveButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);

        // userId is read from the arguments at click time rather than kept in a field like clubId.
        int userId = BundleHelper.getInt(getArguments(), "id_user", 0);
        Disposable disposable = repository.removeClubMember(clubId, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onMemberRemoved(),
                        this::onLeaveError
                );
        disposables.add(disposable);
    }

    private void onMemberRemoved() {
        if (getTargetFragment() == null) {
            return;
        }
        // Request code 2 tells the target fragment that a member was removed. The response body is
        // not used.
        getTargetFragment().onActivityResult(2, Activity.RESULT_OK, null);
        dismiss();
    }

    private void leaveClub() {
        leaveButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);

        Disposable disposable = repository.leaveClub(clubId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onClubLeft(),
                        this::onLeaveError
                );
        disposables.add(disposable);
    }

    private void onClubLeft() {
        if (getTargetFragment() == null) {
            return;
        }
        // Request code 1 tells the target fragment that the user left the club, as opposed to 2
        // for a removal.
        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
        dismiss();
    }

    private void onLeaveError(Throwable throwable) {
        // An ApiException carries a server error for the target fragment to handle. The fragment
        // gets the error in an extra, under its own request code and with RESULT_CANCELED, and the
        // dialog closes.
        if (throwable instanceof ApiException && getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("bo.oei.lenguas.club.error", ((ApiException) throwable).getError());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            dismiss();
        } else {
            // Any other error, or an ApiException when there is no target fragment, keeps the
            // dialog open. The button is restored so the user can retry after the toast.
            leaveButton.setEnabled(true);
            loadingBar.setVisibility(View.GONE);
            repository.showToast(R.string.error_retry);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a request still in flight from calling back into views that no
        // longer exist.
        disposables.clear();
    }

}
