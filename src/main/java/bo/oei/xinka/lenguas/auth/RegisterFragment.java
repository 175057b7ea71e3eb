/*
 * Sign-up screen that checks the form locally and then registers the user. onAttach injects the
 * repository and takes the host as an AuthFlowListener. onViewCreated binds the views and wires
 * the gender group, the field list, the buttons and the date picker. The gender string and the
 * calendar are filled in by their listeners and read when the form is sent. submitRegistration
 * validates and builds a User, and registerUser runs the request off the main thread and delivers
 * the result on it. Success marks cached clubs and languages stale and hands off to the listener;
 * failures become messages in errorText.
 */
package bo.oei.xinka.lenguas.auth;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.exceptions.CredentialException;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.AuthFlowListener;
import bo.oei.xinka.lenguas.models.ApiErrorData;
import bo.oei.xinka.lenguas.models.ApiErrorResponse;
import bo.oei.xinka.lenguas.models.auth.User;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Sign-up form. It checks every field locally, then sends a User to repository.register and shows
 * the server's answer in errorText.
 */
public class RegisterFragment extends Fragment {

  @Inject LenguasRepository repository;

  /**
   * Set by casting the host in onAttach; a host that does not implement AuthFlowListener throws
   * ClassCastException there.
   */
  private AuthFlowListener listener;

  // Fields
  private TextInputEditText nameEdit;
  private TextInputEditText lastNameEdit;
  private TextInputEditText aliasEdit;
  private TextInputEditText emailEdit;
  private TextInputEditText birthDayEdit;
  private TextInputEditText passwordEdit;
  private TextInputEditText repeatPasswordEdit;
  private RadioGroup genderGroup;
  // Special views
  private DotProgressBar loadingView;
  private TextView errorText;
  // Other
  private List<EditText> fields;
  /**
   * Stays empty until a radio button is picked; submitRegistration counts an empty value as a
   * missing field.
   */
  private String gender = "";

  /**
   * Holds the chosen birth date; it is the picker's starting value and also the source of the date
   * that is sent.
   */
  private Calendar calendar;

  private final CompositeDisposable disposables = new CompositeDisposable();

  public static RegisterFragment newInstance() {
    return new RegisterFragment();
  }


  @Override
  public void onAttach(Context context) {
    // Injection runs first, so repository is already set when super.onAttach(context) runs.
    AndroidSupportInjection.inject(this);

    super.onAttach(context);

    listener = (AuthFlowListener) context;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.auth_register_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    nameEdit = view.findViewById(R.id.sign_up_name_edit_text);
    lastNameEdit = view.findViewById(R.id.sign_up_last_edit_text);
    emailEdit = view.findViewById(R.id.sign_up_email_edit_text);
    aliasEdit = view.findViewById(R.id.sign_up_alias_edit_text);
    birthDayEdit = view.findViewById(R.id.sign_up_birth_day_edit_text);
    passwordEdit = view.findViewById(R.id.sign_up_password_edit_text);
    repeatPasswordEdit = view.findViewById(R.id.repeat_password_edit_text);
    genderGroup = view.findViewById(R.id.sign_up_gender);
    loadingView = view.findViewById(R.id.sign_up_loading_view);
    errorText = view.findViewById(R.id.sign_up_error_text);

    // initFieldList must run after the findViewById calls above, because it stores those view
    // references.
    setUpGenderListener();
    initFieldList();
    setUpLoginShortcut(view);
    setUpBirthDatePicker();
  }

  private void setUpGenderListener() {
    // Any other checked id, including -1 when the selection is cleared, leaves gender as it was.
    genderGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
          switch (checkedId) {
            case R.id.sign_up_male:
              gender = "MASCULINO";
              break;
            case R.id.sign_up_female:
              gender = "FEMENINO";
              break;
          }
        }
    );
  }

  /**
   * Both the highlight reset and the empty check walk this list; genderGroup is not in it, so a
   * missing gender gives the empty-field message with no field highlighted.
   */
  private void initFieldList() {
    fields = new ArrayList<>();
    fields.add(nameEdit);
    fields.add(lastNameEdit);
    fields.add(aliasEdit);
    fields.add(emailEdit);
    fields.add(birthDayEdit);
    fields.add(passwordEdit);
    fields.add(repeatPasswordEdit);
  }

  private void setUpLoginShortcut(View view) {
    TextView loginShortcut = view.findViewById(R.id.login_shortcut);
    loginShortcut.setText(Html.fromHtml(getResources().getString(R.string.login_shortcut)));
    loginShortcut.setOnClickListener(v -> listener.openLoginFlow("login"));

    Button registerButton = view.findViewById(R.id.register_button);
    registerButton.setOnClickListener(v -> submitRegistration());
  }

  private void setUpBirthDatePicker() {
    if (getActivity() == null) return;

    calendar = Calendar.getInstance();
    // Starting date for the first dialog; Calendar months are zero-based, so JANUARY is 0.
    calendar.set(2008, Calendar.JANUARY, 1);

    // The callback's month goes straight into Calendar.MONTH, the same zero-based value that
    // defaultDate receives below.
    DatePickerDialog.OnDateSetListener dateListener = (view, year, monthOfYear, dayOfMonth) -> {
          calendar.set(Calendar.YEAR, year);
          calendar.set(Calendar.MONTH, monthOfYear);
          calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
          updateBirthDateText();
        }
        ;

    // Each tap builds a new dialog that opens on the current calendar value, so reopening it shows
    // the last picked date.
    birthDayEdit.setOnClickListener(v -> {
          DatePickerDialog dateDialog = new SpinnerDatePickerDialogBuilder()
              .context(getActivity())
              .callback(dateListener)
              .defaultDate(calendar.get(Calendar.YEAR),
                  calendar.get(Calendar.MONTH),
                  calendar.get(Calendar.DAY_OF_MONTH))
              .spinnerTheme(R.style.NumberPickerStyle)
              .build();
          dateDialog.show();
        }
    );
  }

  private void updateBirthDateText() {
    // Display only, in the device locale: 5 March 2010 shows as "05/03/2010". The value sent to
    // the server comes from getFormattedBirthDate.
    String myFormat = "dd/MM/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

    birthDayEdit.setText(sdf.format(calendar.getTime()));
  }

  private void submitRegistration() {
    // Checks run in this order: empty fields, email, password length, password match. The first
    // failure sets errorText and stops.
    // While a request runs loadingView shows, and the form is not sent a second time.
    if (loadingView.getVisibility() == View.VISIBLE) return;
    // Highlights of an earlier try are cleared, so only the fields still wrong show again.
    for (EditText editText : fields) {
      editText.getBackground().clearColorFilter();
    }
    // Made visible before the checks so whichever one fails shows its message; it is hidden again
    // once all checks pass.
    errorText.setVisibility(View.VISIBLE);
    boolean hasEmptyField = false;
    for (EditText editText : fields) {
      if (TextUtils.isEmpty(editText.getText())) {
        hasEmptyField = true;
        highlightError(editText);
      }
    }
    if (gender.isEmpty()) {
      hasEmptyField = true;
    }
    if (hasEmptyField) {
      errorText.setText(R.string.sign_up_error_empty_field);
      return;
    }

    String name = nameEdit.getText().toString();
    String lastName = lastNameEdit.getText().toString();
    String email = emailEdit.getText().toString();
    String alias = aliasEdit.getText().toString();
    // Read from calendar, not from the text; the empty check on birthDayEdit only ensures
    // something was entered.
    String birthDate = getFormattedBirthDate();
    String password = passwordEdit.getText().toString();
    String repeatPassword = repeatPasswordEdit.getText().toString();

    if (!isValidEmail(email)) {
      highlightError(emailEdit);
      errorText.setText(R.string.sign_up_error_email);
      return;
    }
    // Fewer than 6 characters fails: "abc12" (5) is rejected and "abc123" passes.
    if (password.length() < 6) {
      highlightError(passwordEdit);
      errorText.setText(R.string.sign_up_error_password_length);
      return;
    }
    if (!password.equals(repeatPassword)) {
      highlightError(passwordEdit);
      highlightError(repeatPasswordEdit);
      errorText.setText(R.string.sign_up_error_password_match);
      return;
    }
    errorText.setVisibility(View.INVISIBLE);

    User registration = new User(email, password, name, lastName, alias, gender, birthDate);

    registerUser(registration);
  }

  private String getFormattedBirthDate() {
    // A fixed Locale.US pattern keeps the server format independent of the device: 5 March 2010
    // becomes "2010-03-05".
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    return sdf.format(calendar.getTime());
  }

  private boolean isValidEmail(CharSequence target) {
    // Returns false for empty or null before the pattern is tried.
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  private void highlightError(View view) {
    // SRC_ATOP tints the field's existing background; the next submit clears it with
    // clearColorFilter.
    view.getBackground().setColorFilter(getResources().getColor(R.color.wrong_answer), PorterDuff.Mode.SRC_ATOP);
  }

  private void registerUser(User registration) {
    // A visible loadingView is also the guard at the top of submitRegistration against sending
    // twice. Only the error paths hide it again.
    loadingView.setVisibility(View.VISIBLE);
    errorText.setVisibility(View.INVISIBLE);

    Disposable disposable = repository.register(registration)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(token -> {
              // Cached clubs and languages are marked stale before the listener is told, so they
              // are fetched again afterwards.
              repository.markClubsAndLanguagesStale();
              listener.onLoginSuccess();
            },
            error -> handleRegisterError(error)
        );

    // Held so onDetach can dispose the request; a result that arrives after that is not delivered.
    disposables.add(disposable);
  }

  private void handleRegisterError(Throwable error) {
    // Errors that arrive while isAdded() is false are dropped without touching the views.
    if (!isAdded()) return;

    // Only a CredentialException carries the server's error body; every other Throwable is shown
    // as a network error.
    if (error instanceof CredentialException) {
      ApiErrorResponse apiError = ((CredentialException) error).getErrorResponse();
      //noinspection unchecked
      showApiError(apiError);
    } else {
      showNetworkError();
    }
  }

  private void showApiError(ApiErrorResponse<Map<String, String[]>> errorResponse) {
    ApiErrorData error = errorResponse.getError();
    Map detail = (Map) error.getDetail();
    // 422 goes to the per-field messages; any other code gets the generic message.
    if (error.getHttpCode() == 422) {
      showFieldErrors(detail);
    } else {
      errorText.setText(R.string.sign_up_error_unknow);
    }

    errorText.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  private void showFieldErrors(Map<String, String> errors) {
    // Only the key's presence counts, and email wins over alias: detail {"alias": [...]} shows the
    // alias message, while a map with both keys shows the email one.
    if (errors.containsKey("email")) {
      errorText.setText(R.string.sign_up_error_same_email);
    } else if (errors.containsKey("alias")) {
      errorText.setText(R.string.sign_up_error_alias);
    } else {
      errorText.setText(R.string.sign_up_error_unknow);
    }
  }

  private void showNetworkError() {
    errorText.setText(R.string.dialog_network_error_desc);
    errorText.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared here. onAttach(Context) sets it again from the next host.
    listener = null;

    // Cancels an in-flight register request so its callbacks do not touch views after detach.
    disposables.dispose();
  }
}
