/*
 * Collects an e-mail and password, runs the login call on an I/O thread, and either tells the host
 * or shows an error on the main thread. The host must implement AuthFlowListener: it is cast in
 * onAttach and cleared in onDetach along with any pending request. The register shortcut also goes
 * through that listener.
 */
package bo.oei.xinka.lenguas.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.exceptions.CredentialException;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.AuthFlowListener;
import bo.oei.xinka.lenguas.models.auth.LoginData;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Login page of LoginContainerFragment: sends the e-mail and password to repository.login and
 * tells the host on success; a refusal or a network failure is shown in errorText.
 */
public class LoginFragment extends Fragment {

  @Inject LenguasRepository repository;

  private AuthFlowListener listener;

  private TextInputEditText emailEdit;
  private TextInputEditText passwordEdit;
  private ProgressBar loadingView;
  private TextView errorText;

  /**
   * Holds the login subscription so onDetach can cancel it; final, so the same container is reused
   * after clear.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onAttach(Context context) {
    // Injection comes before super.onAttach, so repository is already set when the rest of the
    // lifecycle runs.
    AndroidSupportInjection.inject(this);

    super.onAttach(context);

    // Throws ClassCastException if the host does not implement AuthFlowListener, so a wrong host
    // fails at attach rather than at the first click.
    listener = (AuthFlowListener) context;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.auth_login_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    emailEdit = view.findViewById(R.id.login_email_edit_text);
    passwordEdit = view.findViewById(R.id.login_password_edit_text);
    loadingView = view.findViewById(R.id.login_loading_view);
    errorText = view.findViewById(R.id.login_error_text);

    view.findViewById(R.id.login_submit_button).setOnClickListener(v -> submitLogin());
    view.findViewById(R.id.register_shortcut).setOnClickListener(v -> listener.openLoginFlow("register"));
  }

  private void submitLogin() {
    loadingView.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the error's space, so the form does not shift when the
    // message shows again.
    errorText.setVisibility(View.INVISIBLE);

    // Only the e-mail is trimmed; the password is sent exactly as typed, spaces included.
    LoginData loginData = new LoginData(emailEdit.getText().toString().trim(), passwordEdit.getText().toString());
    // subscribeOn keeps the network call off the main thread, and observeOn brings both callbacks
    // back to it so they may touch views.
    disposables.add(repository.login(loginData)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(token -> listener.onLoginSuccess(), this::showError));
  }

  private void showError(Throwable error) {
    // Skips the view updates when the fragment is no longer attached to its host.
    if (!isAdded()) return;

    // A CredentialException is the server refusing the e-mail or password.
    errorText.setText(error instanceof CredentialException
        ? R.string.login_error_credentials : R.string.dialog_network_error_desc);
    errorText.setVisibility(View.VISIBLE);
    // The loader is hidden only on this path; on success this method is not called and the loader
    // is left as it is.
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    listener = null;
    // clear disposes the pending login so neither callback runs after the listener is nulled;
    // unlike dispose, it leaves the container usable if the fragment attaches again.
    disposables.clear();
  }
}
