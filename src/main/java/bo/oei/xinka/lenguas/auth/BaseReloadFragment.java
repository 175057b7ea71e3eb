/*
 * Base fragment that gives subclasses one way to react to failed requests. handleError sends an
 * AuthException to a toast and a jump to "LoginContainerFragment" through the navigator the
 * subclass supplies. Any other error goes to onUnknownError, which by default shows the reload
 * frame. Tapping that frame's image detaches and re-attaches the fragment so its view is built
 * again. Subclasses must call setUpReloadFrame with their inflated view, or an unknown error only
 * writes a log line.
 */
package bo.oei.xinka.lenguas.auth;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.exceptions.AuthException;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;

public abstract class BaseReloadFragment extends Fragment {

  protected RelativeLayout reloadFrame;
  protected RelativeLayout loaderLayout;

  /**
   * Each subclass supplies this; handleError uses it only for the AuthException case.
   */
  protected abstract NavigationListener getNavigator();

  protected void setUpReloadFrame(View parent) {
    reloadFrame = parent.findViewById(R.id.reload_frame);

    ImageView image = parent.findViewById(R.id.reload_image);
    image.setOnClickListener(v -> reattachFragment());
  }

  /**
   * Only stored here; nothing in this class changes its visibility.
   */
  protected void setUpLoaderLayout(View parent) {
    loaderLayout = parent.findViewById(R.id.loader_layout);
  }

  protected void handleError(Throwable error) {
    // The log happens before the isAdded() check, so errors are recorded even when nothing is shown.
    Log.w("TokenFragment", "handleError: error on request", error);

    if (!isAdded()) return;

    if (error instanceof AuthException) {
      Toast.makeText(getContext(), "Debes iniciar sesión nuevamente", Toast.LENGTH_SHORT).show();
      getNavigator().navigateTo("LoginContainerFragment");
    } else {
      onUnknownError();
    }
  }

  private void showReloadFrame() {
    // reloadFrame stays null until setUpReloadFrame runs. Until then only a log line is written.
    if (reloadFrame != null) {
      reloadFrame.setVisibility(View.VISIBLE);
    } else {
      Log.i("TokenFragment", "handleTokenError: It's was supposed to show a reload view, but " +
          "mReloadFrame was not initialized. Try calling setUpReloadFrame() in onCreateView");
    }
  }

  /**
   * Subclasses can override this to react to non-auth errors in their own way.
   */
  protected void onUnknownError() {
    showReloadFrame();
  }

  // Detaches and re-attaches this fragment so its view is rebuilt.
  private void reattachFragment() {
    if (getActivity() == null) return;

    getActivity().getSupportFragmentManager()
        .beginTransaction()
        .detach(this)
        .attach(this)
        .commit();
  }

  protected void setRankingPosition(TextView number, int position) {
    number.setText(String.valueOf(position));

    // Positions 1, 2 and 3, and also zero or negatives, get the badge drawable and white text.
    // Position 4 and up take the else branch, which resets both the background and the colour, so
    // a TextView that showed a top position before does not keep that look.
    if (position <= 3) {
      number.setBackground(getResources().getDrawable(R.drawable.ic_list_number));
      number.setTextColor(Color.WHITE);
    } else {
      number.setBackgroundResource(0);
      number.setTextColor(getResources().getColor(R.color.text_default));
    }
  }

}
