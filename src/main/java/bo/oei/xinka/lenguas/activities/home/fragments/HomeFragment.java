package bo.oei.xinka.lenguas.activities.home.fragments;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.Navigator;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.support.AndroidSupportInjection;

/**
 * Starting screen with the start and login buttons.
 */

public class HomeFragment extends Fragment {

    /**
     * Set on attach from the host context and cleared in onDetach(). The host must implement
     * NavigationListener, or the cast throws ClassCastException.
     */
    private Navigator.NavigationListener listener;
    private ConstraintLayout mainLayout;
    /**
     * The background animation, cancelled when the view is destroyed.
     */
    private ValueAnimator colorAnimation;
    /**
     * Set from the login state: true both suppresses the location prompt and sends Start straight
     * to NavigationActivity.
     */
    private boolean loggedIn = false;

    @Inject
    LenguasRepository repository;
    @Inject
    Context context;

    public HomeFragment() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        // inject with dagger
        AndroidSupportInjection.inject(this);
        // repository and context are null until this call, so it runs before anything else on
        // attach.
        super.onAttach(context);

        // cache listener to communicate with parent to change screens
        listener = (Navigator.NavigationListener) context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);

        // Must be set before requestLocationIfNeeded, which reads it.
        loggedIn = repository.isLoggedIn();

        // ask for the location permission if needed
        requestLocationIfNeeded();

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(v -> onStartClicked());

        Button loginButton = view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> listener.openScreen("LoginContainerFragment"));

        // layout whose background gets the animated gradient
        mainLayout = view.findViewById(R.id.home_main_layout);
        applyBackgroundGradient();
    }

    /**
     * Runs on every view creation, so the prompt returns until the permission is granted, the user
     * is logged in, or a permanent denial is stored.
     */
    private void requestLocationIfNeeded() {
        // show the dialog only if the permission is missing and the
        // user has not denied it before
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && !loggedIn && !repository.isLocationDenied()) {
            showLocationDialog();
        }
    }

    private void showLocationDialog() {

        // When getActivity() returns null, no dialog is built and no permission is requested during this
        // view creation.
        if (getActivity() == null) return;

        // show dialog first. then request permission
        new AlertDialog.Builder(getActivity())
                .setView(R.layout.dialog_location_request)
                .setTitle(R.string.home_request_location_title)
                .setPositiveButton(R.string.ok_button, (dialog, which) -> requestLocationPermission())
                .setOnCancelListener(dialog -> requestLocationPermission())
                .create()
                .show();
    }

    private void requestLocationPermission() {
        // Request code 100 must match the check in the result handler.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // An empty grantResults happens when the request is interrupted and is treated as a
            // denial.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again. That is stored so the prompt stops; a plain denial stores nothing and the
                // prompt returns.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // permission denied with "do not ask again" selecting
                    repository.denyLocation();
                }
            }
        }
    }

    private void onStartClicked() {
        // Logged-in users go straight to navigation. Others pick a language first, and the host's
        // accept then starts a lesson.
        if (loggedIn) {
            listener.openScreen("NavigationActivity");
        } else {
            listener.openScreen("LanguageSelectDialog");
        }
    }

    private void applyBackgroundGradient() {

        // With BOTTOM_TOP the first array color is drawn at the bottom. It equals the animation's
        // start color, so the first frame does not jump.
        int gradientColorTop = getResources().getColor(R.color.blue_grey_100);
        int gradientColorBottom = getResources().getColor(R.color.white);
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{gradientColorTop, gradientColorBottom});
        mainLayout.setBackground(background);

        animateBackground(background);
    }

    private void animateBackground(GradientDrawable background) {

        int colorFrom = getResources().getColor(R.color.blue_grey_100);
        int colorMid = getResources().getColor(R.color.blue_100);
        int colorTo = getResources().getColor(R.color.teal_100);
        int colorBottom = getResources().getColor(R.color.amber_50);

        // Cycles the first gradient color through three colors over 5000 ms, then back, forever.
        // From the first update the second color is amber_50 instead of white.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorMid, colorTo);
        colorAnimation.setDuration(5000);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.addUpdateListener(animator -> {
            background.setColors(new int[]{(int) animator.getAnimatedValue(),
                    colorBottom
            });
            mainLayout.setBackground(background);
        });
        colorAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The animation repeats forever and holds the layout, so it ends with the view.
        colorAnimation.cancel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference taken on attach.
        listener = null;
    }

}
