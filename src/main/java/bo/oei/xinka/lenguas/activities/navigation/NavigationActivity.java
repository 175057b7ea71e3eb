/*
 * Runs the main screen: a bottom navigation bar swaps four top-level fragments into one container,
 * and the same activity is the callback target that attached fragments such as ClubCreateFragment
 * cast their context to for navigation, toolbar titles, club results, language enrolment, login
 * and activity results. Picking a tab empties the whole back stack before replacing the container,
 * so deeper screens added through navigateTo always sit above the current tab root and vanish on
 * the next tab change. Back-stack changes drive the toolbar's up arrow. The repository and
 * fragment injector are filled by AndroidInjection before super.onCreate and are used from
 * onCreate on, while the device-token upload is skipped once the repository reports the token as
 * sent and is cancelled in onPause.
 */
package bo.oei.xinka.lenguas.activities.navigation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubCreateFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.ClubsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.CreditsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LanguagesFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LessonsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.LevelsFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentHomeFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.TournamentRoundFragment;
import bo.oei.xinka.lenguas.activities.navigation.club.UserProfileFragment;
import bo.oei.xinka.lenguas.callbacks.IntCallback;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.auth.UserDeviceRequest;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.auth.LoginContainerFragment;
import bo.oei.xinka.lenguas.dialogs.NoInternetDialog;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

/**
 * Hosts the main navigation fragments: clubs, languages, tournaments and the user profile.
 */

public class NavigationActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, IntCallback,
        TooltipHelper.ClubCreatedListener, TooltipHelper.ToolbarHost,
        TooltipHelper.AuthFlowListener, TooltipHelper.LessonResultLauncher,
        TooltipHelper.ClubsChangedListener,
        NavigationListener, HasSupportFragmentInjector {
    //disposables
    private final CompositeDisposable disposables = new CompositeDisposable();
    //injected
    LenguasRepository repository;
    /**
     * Filled during AndroidInjection.inject and handed out through supportFragmentInjector, so the
     * AndroidSupportInjection.inject calls in this activity's fragments resolve against it.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that fragments restored by super.onCreate
        // already find the injector and repository when they attach.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        //Vector images backport
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.navigation_activity);
        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);

        //set up BottomNavigationView
        navigationView.setOnNavigationItemSelectedListener(createNavigationListener());
        // This runs after the selected listener is set, so that listener fires and the languages
        // tab is shown at start. The empty reselected listener below means tapping the active tab
        // does not call the selected listener, so its fragment is not rebuilt.
        // A recreated activity keeps the tab and the screens that it restored.
        if (savedInstanceState == null)
            navigationView.setSelectedItemId(R.id.action_learn);

        //ignore reselection of the current item
        navigationView.setOnNavigationItemReselectedListener(item -> {
        });

        // Uses reflection (see BottomNavigationHelper); a failure there is only logged, so the bar
        // still works with its default behaviour.
        BottomNavigationHelper.disableShiftMode(navigationView);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered here so every later push or pop, including the pops in showFragment and
        // onSupportNavigateUp, refreshes the up arrow through onBackStackChanged.
        fragmentManager.addOnBackStackChangedListener(this);

        // Called once directly because the listener only fires on changes, and a restored activity
        // may already have entries on its back stack.
        updateBackNavigation();

        //try to send device token
        requestDeviceToken();
    }

    /**
     * Enable or disable back navigation button depending on the back stack size
     */
    private void updateBackNavigation() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();

        //enable back navigation for stack size > 0
        actionBar.setDisplayHomeAsUpEnabled(fragmentManager.getBackStackEntryCount() > 0);
    }

    private void requestDeviceToken() {
        // The Firebase lookup starts only while the repository still reports the token as unsent.
        // Passing the activity to addOnSuccessListener scopes the callback to this activity's
        // lifecycle, and failures have no listener here, so they are ignored.
        if (repository.isDeviceTokenSent()) return;

        //add a callback to request fcm device registration
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> saveDeviceToken(instanceIdResult.getToken()));
    }

    private void saveDeviceToken(String token) {
        // The upload runs on the io scheduler and reports back on the main thread; success and
        // failure are only logged and change nothing else here.
        Disposable disposable = repository.registerDevice(new UserDeviceRequest(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Log.i("NavigationActivity", "saveDeviceToken: FCM token saved"),
                        throwable -> Log.w("NavigationActivity",
                                "checkSaveDeviceToken: error saving token", throwable));

        // Kept in the composite so onPause can cancel an upload that is still in flight.
        disposables.add(disposable);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Pops one screen before the default up handling runs; the pop reaches onBackStackChanged,
        // which hides the arrow once the stack is empty.
        getSupportFragmentManager().popBackStack();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackStackChanged() {
        updateBackNavigation();
    }


    /**
     * The tags passed to showFragment are the keys later lookups depend on: onClubCreatedResult
     * finds "ClubsFragment" and accept finds "LanguagesListFragment". The lambda returns true for
     * every id, including ids outside the switch, so the bar marks any tapped item as selected
     * while an unknown id leaves the container unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener createNavigationListener() {
        return item -> {
            switch (item.getItemId()) {
                case R.id.action_clubs:
                    showFragment(ClubsFragment.newInstance(), "ClubsFragment");
                    break;

                case R.id.action_learn:
                    showFragment(LanguagesFragment.newInstance(), "LanguagesListFragment");
                    break;

                case R.id.action_tournament:
                    showFragment(new TournamentHomeFragment(), "TournamentHomeFragment");
                    break;

                case R.id.action_profile:
                    showFragment(UserProfileFragment.newInstance(), "UserProfileFragment");
                    break;
            }
            return true;
        };
    }

    /**
     * Put the provided fragment in the main fragment container.
     * Removes all the existing fragments from the back stack.
     */
    private void showFragment(Fragment fragment, String tag) {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, and it
        // is queued ahead of the replace, so screens pushed through navigateTo are gone before the
        // tab fragment takes the container. The replace itself is not added to the back stack, so
        // a tab root is never popped by up or back. commitAllowingStateLoss lets a tab switch go
        // through even after state was saved, at the cost of that change being lost if the
        // activity is then recreated.
        FragmentManager fragmentManager = getSupportFragmentManager();

        //clear all the fragments in back stack
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //show the fragment
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        // clear cancels the current subscriptions but keeps the composite usable, so an upload
        // started after a later onCreate can still be added.
        super.onPause();

        //cancel all tasks
        disposables.clear();
    }

    /**
     * Disable shift mode for the BottomNavigationView
     */
    private static class BottomNavigationHelper {
        /**
         * Takes the bar's first child as the BottomNavigationMenuView, forces its private
         * mShiftingMode flag to false by reflection, then tells each item view not to shift.
         * Calling setChecked with the item's own checked state makes each item redraw in the new
         * mode. If the field is missing or access is refused, the loop never runs, the error is
         * logged and the default shifting stays.
         */
        @SuppressLint("RestrictedApi")
        private static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Restores the field's accessibility flag once the write is done.
                shiftingMode.setAccessible(false);

                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                    //set no shift mode
                    item.setShifting(false);

                    //refresh the checked state
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("BNVHelper", "Unable to get shift mode field", e);
            } catch (IllegalAccessException e) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e);
            }
        }
    }

    /* -------------------------------------------------------- Navigation flows ----------------------------------------------------------*/

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public void onErrorAction(int code) {
    }

    @Override
    public void navigateTo(String fragmentName) {
        FragmentManager fm = getSupportFragmentManager();
        // Navigation is skipped entirely when TooltipHelper.canProceed refuses it.
        if (!TooltipHelper.canProceed(this, fm)) return;

        // Screen names outside the switch do nothing. The two dialogs are shown with show(fm,
        // name), so later lookups find them by that name: restartActivity looks up
        // "LoginContainerFragment" and accept looks up "LanguageSelectDialog". The other cases go
        // through TooltipHelper.addFragment with a tag equal to their name.
        switch (fragmentName) {
            case "LevelsFragment":
                TooltipHelper.addFragment(fm, new LevelsFragment(), "LevelsFragment");
                break;


            case "LoginContainerFragment":
                LoginContainerFragment loginFragment = LoginContainerFragment.newInstance(false);
                loginFragment.show(fm, fragmentName);
                break;

            case "LanguageSelectDialog":
                // This is the LanguagesFragment from the languages package, a different class from
                // the imported tab fragment of the same simple name, hence the full name.
                bo.oei.xinka.lenguas.languages.LanguagesFragment languageDialog = bo.oei.xinka.lenguas.languages.LanguagesFragment.newInstance();
                languageDialog.show(fm, fragmentName);
                break;

            case "NoConnectionFragment":
                TooltipHelper.addFragment(fm, new NoInternetDialog(), "NoConnectionFragment");
                break;

            case "ClubCreateFragment":
                TooltipHelper.addFragment(fm, new ClubCreateFragment(), "ClubCreateFragment");
                break;

            case "CreditsFragment":
                TooltipHelper.addFragment(fm, new CreditsFragment(), "CreditsFragment");
                break;
        }
    }

    @Override
    public void navigateTo(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same canProceed gate and TooltipHelper.addFragment call as navigateTo.
        if (!TooltipHelper.canProceed(this, fm)) return;

        // The caller's tag is the key any later findFragmentByTag lookup must use.
        TooltipHelper.addFragment(fm, fragment, tag);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        actionBar.setTitle(title);
    }

    @Override
    public void startIntentForResult(Intent intent, int code) {
        // A null intent is silently ignored.
        if (intent == null) return;
        startActivityForResult(intent, code);
    }

    @Override
    public void onClubCreatedResult(boolean wasCreated) {
        // onBackPressed runs first on both outcomes to close the screen that reported; if the back
        // stack is empty it finishes the activity instead. Only on success is the clubs tab
        // reloaded.
        onBackPressed();

        if (!wasCreated) return;

        // Found by the tag showFragment gave it; when another tab has replaced it the lookup
        // returns null and nothing reloads.
        ClubsFragment fragment = (ClubsFragment) getSupportFragmentManager().findFragmentByTag("ClubsFragment");
        if (fragment == null) return;

        fragment.reloadClubs();
    }

    @Override
    public void showMessage(String message) {
        TooltipHelper.showMessage(message, getSupportFragmentManager());
    }

    @Override
    public void accept(int languageId) {
        //get the dialog and LanguagesFragment from the back stack
        //and enroll user

        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog");
        dialog.dismiss();

        // The tab registered as "LanguagesListFragment" does the enrolment after the dialog is
        // dismissed; the int id is passed on as its decimal string, so 7 becomes "7".
        LanguagesFragment fragment = (LanguagesFragment) getSupportFragmentManager().findFragmentByTag("LanguagesListFragment");
        fragment.enroll(String.valueOf(languageId));
    }


    @Override
    public void onConnectionErrorClosed() {

    }

    @Override
    public void restartActivity() {
        // The login dialog is dismissed before finishing, then the intent that started this
        // activity starts a fresh copy, so every fragment and its data are rebuilt.
        DialogFragment loginFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        loginFragment.dismiss();

        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch refreshes a fragment found by its tag and does nothing when that fragment is
        // absent.
        switch (requestCode) {
            case 1:
            case 2: {
                //reload lesson cards
                boolean reload = data != null &&
                        data.getBooleanExtra(CardLessonActivity.KEY_RELOAD, false);

                // Codes 1 and 2 share this branch, and only an OK result whose intent carries
                // KEY_RELOAD true counts, so a cancel or a missing intent leaves everything as it
                // is.
                if (resultCode == RESULT_OK && reload) {
                    // The pending level for the current version is removed even when no lessons
                    // fragment is found to reload.
                    repository.removePendingLevel(repository.getVersionId());

                    LessonsFragment fragment = (LessonsFragment) getSupportFragmentManager().findFragmentByTag("LessonsFragment");
                    // Reloads only when getUserVisibleHint is true.
                    if (fragment != null && fragment.getUserVisibleHint()) {
                        fragment.reloadLessons();
                    }
                }
                break;
            }

            case 3: {
                // Codes 3 and 4 both reload a LevelsFragment that is still added, and 4 also calls
                // resetLevels afterwards; neither branch checks resultCode.
                LevelsFragment fragment = (LevelsFragment) getSupportFragmentManager().findFragmentByTag("LevelsFragment");
                if (fragment != null && fragment.isAdded()) {
                    fragment.reloadLevels();
                }
                break;
            }

            case 4: {
                LevelsFragment fragment = (LevelsFragment) getSupportFragmentManager().findFragmentByTag("LevelsFragment");
                if (fragment != null && fragment.isAdded()) {
                    //reload levels and reset the current level
                    fragment.reloadLevels();
                    fragment.resetLevels();
                }
                break;
            }

            case 5: {
                // Reloads rounds whatever the resultCode, but only when the round fragment's
                // getUserVisibleHint is true.
                TournamentRoundFragment fragment = (TournamentRoundFragment) getSupportFragmentManager().findFragmentByTag("TournamentRoundFragment");
                if (fragment != null && fragment.getUserVisibleHint()) {
                    fragment.reloadRounds();
                }
                break;
            }
        }

    }

    /**
     * A club was left: like a club created, the detail screen closes and the clubs list reloads.
     */
    @Override
    public void onClubsChanged(boolean changed) {
        onClubCreatedResult(changed);
    }

    /**
     * The no-connection dialog's retry: the dialog closes and the screens load again.
     */
    @Override
    public void onRetryConnection() {
        // Same restart as restartActivity, except that a missing dialog is tolerated here.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("NoConnectionFragment");
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
        startActivity(getIntent());
    }

    @Override
    public void openLoginFlow(String screen) {
        TooltipHelper.showAuthPage(screen, getSupportFragmentManager());
    }

    /**
     * Logged in again from the login dialog: the dialog closes and the screens restart.
     */
    @Override
    public void onLoginSuccess() {
        // Relies on the login dialog having been shown under the "LoginContainerFragment" tag, as
        // navigateTo does.
        restartActivity();
    }
}
