/*
 * Hosts the home screen: on the first launch reported by the repository it shows WelcomeFragment,
 * and on later launches it shows HomeFragment. Fragments and dialogs call back through the
 * implemented listener interfaces. openScreen turns a target string into a dialog, a new activity
 * or a fragment swap. Dialogs are shown under their target string as tag, and onLoginSuccess and
 * accept later use that tag to find them and dismiss them. On API 26 and above, onCreate also
 * registers three notification channels.
 */
package bo.oei.xinka.lenguas.activities.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.BaseFragmentActivity;
import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;
import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragment;
import bo.oei.xinka.lenguas.activities.home.fragments.WelcomeFragment;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;
import bo.oei.xinka.lenguas.callbacks.IntCallback;
import bo.oei.xinka.lenguas.languages.LanguagesFragment;
import bo.oei.xinka.lenguas.auth.LoginContainerFragment;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.Navigator;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class HomeActivity extends BaseFragmentActivity implements IntCallback, TooltipHelper.ToolbarHost, TooltipHelper.AuthFlowListener,
        Navigator.NavigationListener,
        HasSupportFragmentInjector {

    /**
     * Both injected fields are package-private so that HomeActivityInjector, in the same package,
     * can assign them directly.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    LenguasRepository repository;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // HomeFragment's AndroidSupportInjection call in onAttach reaches fragmentInjector through
        // this method.
        return getFragmentInjector();
    }

    @Override
    protected Fragment createFragment() {
        // The first-time flag is cleared before the welcome fragment is returned, so the welcome
        // screen appears once and every later call returns HomeFragment. fragmentTag is set to
        // match the returned fragment's class name.
        if (repository.isFirstTime()) {
            repository.markFirstTimeDone();
            fragmentTag = "WelcomeFragment";
            return new WelcomeFragment();
        } else {
            fragmentTag = "HomeFragment";
            return new HomeFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inject before super.onCreate. Fragments restored there ask this activity for
        // fragmentInjector, and createFragment reads repository, so both must already be set.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        createNotificationChannels();
    }

    /**
     * Registers the notification channels used by the app.
     */
    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26, so older devices get no channels. This runs
        // on every onCreate, and re-creating an existing channel ID keeps the user's settings for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create clubs notification channel
            createChannel(R.string.channel_club_name, "channel_clubs");
            createChannel(R.string.channel_tournaments_name, "channel_tournaments");
            createChannel(R.string.channel_courses_name, "channel_courses");
        }
    }

    /**
     * The name comes from a string resource, so it follows the device language.
     */
    private void createChannel(int channelNameResId, String channelId) {
        CharSequence channelName = getString(channelNameResId);
        // The channel ID string is the key used to find this channel again; the name is only what
        // the user sees.
        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT);

        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);

        // getSystemService can return null, and in that case the channel is silently not
        // registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void showMessage(String message) {
        // Some themes have no action bar, so the title is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(message);
        }
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    /**
     * Each target string doubles as the tag for dialogs, so "LoginContainerFragment" and
     * "LanguageSelectDialog" here must match the lookups in onLoginSuccess and accept. An unknown
     * target matches no case and does nothing, and a null target throws NullPointerException at
     * the string switch.
     */
    @Override
    public void openScreen(String target) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // When canProceed returns false, nothing is opened.
        if (!TooltipHelper.canProceed(this, supportFragmentManager)) {
            return;
        }

        switch (target) {
            case "LoginContainerFragment":
                LoginContainerFragment.newInstance(false).show(supportFragmentManager, target);
                break;
            case "NavigationActivity":
                startActivity(new Intent(this, NavigationActivity.class));
                break;
            case "LanguageSelectDialog":
                LanguagesFragment.newInstance().show(supportFragmentManager, target);
                break;
            // Replaces whatever is in fragment_container, which is the welcome screen when its
            // begin button calls this.
            case "HomeFragment":
                HomeFragment homeFrag = new HomeFragment();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.fragment_container, homeFrag, "WelcomeFragment");
                transaction.commit();
                break;
        }

    }

    /**
     * These four callbacks are required by the implemented interfaces, and this screen takes no
     * action on them.
     */
    @Override
    public void onFragmentReplaced(Fragment fragment, String tag) {
        // nothing
    }

    @Override
    public void onTabSelected(int position) {
        // nothing
    }

    @Override
    public void onSkip() {
        // nothing
    }

    @Override
    public void onReset() {
        // nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openLoginFlow(String from) {
        // Delegates to TooltipHelper, passing along the caller's origin string and this activity's
        // fragment manager.
        TooltipHelper.showAuthPage(from, getSupportFragmentManager());
    }

    @Override
    public void onLoginSuccess() {

        // Expects the login dialog to still be attached under the tag openScreen gave it.
        // dismissAllowingStateLoss avoids an exception if the activity state was already saved.
        DialogFragment loginFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        loginFragment.dismissAllowingStateLoss();

        startActivity(new Intent(this, NavigationActivity.class));
    }

    /**
     * The language dialog is dismissed before the canProceed check, so it closes even when no
     * lesson is started.
     */
    @Override
    public void accept(int languageId) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        DialogFragment languageDialog = (DialogFragment) supportFragmentManager.findFragmentByTag("LanguageSelectDialog");
        languageDialog.dismissAllowingStateLoss();

        if (!TooltipHelper.canProceed(this, supportFragmentManager)) {
            return;
        }

        // Opens CardLessonActivity with the fixed arguments 1 and an empty string alongside the
        // chosen languageId.
        startActivity(CardLessonActivity.newIntent(this, 1, languageId, ""));
    }
}
