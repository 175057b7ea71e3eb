/*
 * Fetches an invitation token for a premium id and shows it in a dialog from which the user can
 * copy or share it. The request starts when the dialog is built, runs on the io scheduler and
 * delivers on the main thread. On success the token is stored in code and the loading bar is
 * swapped for the code layout; on failure the dialog shows a toast and dismisses. Copy and share
 * both read the shared code field and do nothing until it is set. onDestroyView clears the
 * injected disposables so that no response reaches views that are gone.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.models.game.TokenInvitation;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class InvitationCodeDialog extends DialogFragment {
    @Inject LenguasRepository repository;
    @Inject CompositeDisposable disposables;

    private DotProgressBar loadingBar;
    private Button shareButton;
    private LinearLayout codeLayout;
    private TextView codeText;
    /**
     * Null until the request succeeds; copyCode and shareCode both check it before acting.
     */
    private String code;

    /**
     * The int id is stored under the key token_json, and onCreateDialog reads it back under the
     * same key, with 0 when it is absent.
     */
    public static InvitationCodeDialog newInstance(int idPremium) {
        Bundle args = new Bundle();
        args.putInt("token_json", idPremium);
        InvitationCodeDialog fragment = new InvitationCodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Injection runs before super.onAttach so that repository and disposables are set before any
     * lifecycle callback uses them.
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

        int idPremium = BundleHelper.getInt(getArguments(), "token_json", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_invitation, null);
        builder.setView(view);

        codeText = view.findViewById(R.id.invitation_code_text);
        shareButton = view.findViewById(R.id.invitation_button_share);
        // The copy icon needs no field because only its click listener refers to it.
        ImageView copyImage = view.findViewById(R.id.invitation_copy_image);
        loadingBar = view.findViewById(R.id.invitation_loading);
        codeLayout = view.findViewById(R.id.invitation_code_layout);

        copyImage.setOnClickListener(v -> copyCode());
        shareButton.setOnClickListener(v -> shareCode());

        // The request starts as soon as the dialog is built. The loading bar stays visible until a
        // code arrives. A failure is told in a toast and closes the dialog.
        loadInvitationCode(idPremium);

        return builder.create();
    }

    private void loadInvitationCode(int idPremium) {
        loadingBar.setVisibility(View.VISIBLE);

        Disposable disposable = repository.getInvitation(idPremium)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showInvitationCode,
                        throwable -> {
                            Log.w("DialogCodeInvitation", "getInvitationCode: error getting the code:", throwable);
                            repository.showToast(R.string.dialog_network_error_desc);
                            dismiss();
                        }
                );

        disposables.add(disposable);
    }

    /**
     * Runs on the main thread because of observeOn, so touching the views here is allowed. In the
     * shown code this is the only place that enables shareButton, once a token exists.
     */
    private void showInvitationCode(TokenInvitation invitation) {
        code = invitation.getToken();
        codeText.setText(code);
        loadingBar.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        shareButton.setEnabled(true);
    }

    private void shareCode() {
        if (getActivity() == null || code == null) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, code);
        shareIntent.setType("text/plain");
        // The chooser lists the apps that accept plain text. The getActivity check above ensures
        // the fragment is attached before startActivity runs.
        startActivity(Intent.createChooser(shareIntent, "Compartir en"));
    }

    private void copyCode() {
        if (code == null) {
            return;
        }
        // Copying is handed to the repository, which receives the token as it arrived.
        repository.copyInvitationCode(code);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending request but leaves the CompositeDisposable usable, so a later
        // view of the same fragment can add new requests to it.
        disposables.clear();
    }
}
