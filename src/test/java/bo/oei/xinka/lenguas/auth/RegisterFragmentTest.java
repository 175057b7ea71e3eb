/*
 * Puts a RegisterFragment into a bare host activity and submits its form again and again, fixing
 * one field each time. This checks that the fragment reports only the first failing rule, in this
 * order: an empty field, the e-mail, the password length, then the repeated password.
 */
package bo.oei.xinka.lenguas.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterFragmentTest {

  /** Host whose injector leaves the fragment as it is: only the checks before the request run. */
  public static class Host extends AppCompatActivity implements HasSupportFragmentInjector,
      TooltipHelper.AuthFlowListener {
    @Override protected void onCreate(Bundle savedInstanceState) {
      // The theme is set before super.onCreate, so the fragment's AppCompat views inflate under
      // the app's theme.
      setTheme(R.style.AppTheme);
      super.onCreate(savedInstanceState);
    }

    @Override public AndroidInjector<Fragment> supportFragmentInjector() {
      return fragment -> { };
    }

    /**
     * These listener methods do nothing; they only make the host a TooltipHelper.AuthFlowListener.
     */
    @Override public void openLoginFlow(String screen) { }

    @Override public void onLoginSuccess() { }
  }

  private View form;

  private String submit() {
    form.findViewById(R.id.register_button).performClick();
    // Reads the error text the click left behind; the same view shows each message in turn.
    return ((TextView) form.findViewById(R.id.sign_up_error_text)).getText().toString();
  }

  private void type(int id, String text) {
    ((TextView) form.findViewById(id)).setText(text);
  }

  @Test
  public void formStopsAtTheFirstFault() {
    Host host = Robolectric.setupActivity(Host.class);
    RegisterFragment fragment = RegisterFragment.newInstance();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    form = fragment.getView();

    // every field filled but the gender
    type(R.id.sign_up_name_edit_text, "Ana");
    type(R.id.sign_up_last_edit_text, "Mamani");
    type(R.id.sign_up_alias_edit_text, "ana");
    type(R.id.sign_up_email_edit_text, "ana@");
    type(R.id.sign_up_birth_day_edit_text, "01/01/2008");
    type(R.id.sign_up_password_edit_text, "abcde");
    type(R.id.repeat_password_edit_text, "abcdef");
    // The e-mail is also invalid at this point, yet the empty-field message is the one shown, so
    // that check runs first.
    assertEquals(host.getString(R.string.sign_up_error_empty_field), submit());

    form.findViewById(R.id.sign_up_female).performClick();
    assertEquals(host.getString(R.string.sign_up_error_email), submit());

    type(R.id.sign_up_email_edit_text, "ana@example.com");
    // Five characters are rejected as too short, while the six in the next step pass.
    assertEquals(host.getString(R.string.sign_up_error_password_length), submit());

    type(R.id.sign_up_password_edit_text, "abcdeF");
    // abcdeF and abcdef differ only in case, and the comparison counts that as a mismatch.
    assertEquals(host.getString(R.string.sign_up_error_password_match), submit());
  }
}
