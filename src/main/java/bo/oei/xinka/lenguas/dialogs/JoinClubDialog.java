/*
 * Asks for a club code, sends a join request and returns the joined club to the target fragment as
 * JSON. The join button checks the input and then either shows an error or calls joinClub.
 * joinClub disables the button and shows loading until one of the two handlers runs on the main
 * thread. Every failed attempt ends in showError, which restores the button so the user can try
 * again. onDestroyView clears any pending request.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.models.club.ClubRequest;
import bo.oei.xinka.lenguas.models.club.ResponseJoinedClub;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public class JoinClubDialog extends DialogFragment {
    @Inject LenguasRepository repository;
    @Inject CompositeDisposable disposables;
    @Inject Gson gson;

    private EditText codeInput;
    private Button joinButton;
    private TextView errorText;
    private DotProgressBar loadingBar;

    /**
     * Injection comes before super.onAttach so repository, disposables and gson are ready for the
     * callbacks.
     */
    @Override public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @SuppressLint("InflateParams")
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_join_club, null);
        builder.setView(view);

        codeInput = view.findViewById(R.id.join_dialog_edit_text);
        joinButton = view.findViewById(R.id.button_join_club);
        errorText = view.findViewById(R.id.join_dialog_error);
        loadingBar = view.findViewById(R.id.join_dialog_loading);

        joinButton.setOnClickListener(v -> submitCode());

        return builder.create();
    }

    private void submitCode() {
        // Only an empty string is rejected. Input made only of spaces, such as " ", passes and is
        // sent as the code.
        boolean filled = !codeInput.getText().toString().isEmpty();
        if (!filled) {
            errorText.setText(R.string.club_join_empty_code);
            errorText.setVisibility(View.VISIBLE);
        } else {
            joinClub();
        }
    }

    private void joinClub() {
        loadingBar.setVisibility(View.VISIBLE);
        // Disabling the button until a response arrives keeps a second tap from starting another
        // request.
        joinButton.setEnabled(false);

        Disposable disposable = repository.joinClub(buildRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onJoinSuccess,
                        this::onJoinError
                );

        disposables.add(disposable);
    }

    private ClubRequest buildRequest() {
        return new ClubRequest(codeInput.getText().toString());
    }

    private void onJoinSuccess(ResponseJoinedClub joinedClub) {
        // Returns without touching the views when the fragment is detached or has no target
        // fragment to receive the result.
        if (!isAdded() || getTargetFragment() == null) {
            return;
        }

        loadingBar.setVisibility(View.GONE);
        if (joinedClub.getJoined()) {
            // The club travels in the extra as a Gson JSON string, so the receiving fragment has
            // to parse it back into the club model.
            String clubJson = gson.toJson(joinedClub.getClub());
            Intent intent = new Intent();
            intent.putExtra("bo.oei.lenguas.join_club_extra", clubJson);
            // The dialog is dismissed before the result is sent. The target receives request code
            // 200 together with RESULT_OK.
            dismiss();
            getTargetFragment().onActivityResult(200, Activity.RESULT_OK, intent);
        } else {
            // A response with joined false is a refusal rather than a failure. It gets its own
            // message and still goes through showError to re-enable the button.
            errorText.setText(R.string.club_join_error);
            showError();
        }
    }

    private void onJoinError(Throwable throwable) {
        if (!isAdded()) {
            return;
        }

        // Only an HTTP 404 gets the not-found text. Any other status, an exception while reading
        // the status, or an error that is not an HttpException shows the generic message.
        if (throwable instanceof HttpException) {
            try {
                int code = ((HttpException) throwable).code();
                if (code == 404) {
                    errorText.setText(R.string.club_join_not_found);
                } else {
                    errorText.setText(R.string.club_join_unknown_error);
                }
            } catch (Exception ignored) {
                errorText.setText(R.string.club_join_unknown_error);
            }
        } else {
            errorText.setText(R.string.club_join_unknown_error);
        }

        showError();
    }

    /**
     * Shared end of every failed attempt: it shows the message, hides the loading bar and
     * re-enables the join button for another try.
     */
    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        joinButton.setEnabled(true);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
