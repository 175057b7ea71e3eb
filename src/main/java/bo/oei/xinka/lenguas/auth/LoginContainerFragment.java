/*
 * A dialog whose content is one auth page at a time, held in the auth_container view by the child
 * fragment manager. On first creation the argument picks the login or register page, and later
 * calls to showScreen swap the page, tagging it with the screen name.
 */
package bo.oei.xinka.lenguas.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.ui.auth.LoginFragment;

/**
 * Dialog holding the login and register pages. The host switches them through
 * AuthFlowListener.openLoginFlow (TooltipHelper.showAuthPage calls showScreen here); the pages
 * report success to the host themselves.
 */
public class LoginContainerFragment extends DialogFragment {

  /**
   * @param showRegister true opens the register page first, false the login page.
   */
  public static LoginContainerFragment newInstance(boolean showRegister) {
    Bundle args = new Bundle();
    // Read back in onViewCreated under the same key. When it is missing, the login page is shown.
    args.putBoolean("showRegister", showRegister);
    LoginContainerFragment fragment = new LoginContainerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.auth_container_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A recreated dialog keeps the page its child fragment manager restored.
    if (savedInstanceState == null) {
      showScreen(BundleHelper.getBoolean(getArguments(), "showRegister", false) ? "register" : "login");
    }
  }

  /**
   * Shows the "register" page, or the login page for any other name.
   */
  public void showScreen(String screen) {
    // Any name other than "register" gets a LoginFragment, but the page is tagged with the name as
    // given, so a lookup by tag must use that same string.
    Fragment page = "register".equals(screen) ? RegisterFragment.newInstance() : new LoginFragment();
    // replace removes the current page, so the container holds only one page. commit runs
    // asynchronously, and calling it after the state has been saved throws IllegalStateException.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.auth_container, page, screen)
        .commit();
  }
}
