package bo.oei.xinka.lenguas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.activities.home.fragments.HomeFragment;
import bo.oei.xinka.lenguas.activities.home.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: the manifest's LenguasApplication builds the Dagger graph, which injects
 * HomeActivity and its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Fragment start() {
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void firstStartWelcomesThenHomeOffersStartAndLogIn() {
        assertTrue(start() instanceof WelcomeFragment);

        Fragment home = start();
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.getView().findViewById(R.id.start_button).isShown());
        assertTrue(home.getView().findViewById(R.id.login_button).isShown());
    }
}
