/*
 * Checks two TooltipHelper helpers on a plain FragmentActivity. addFragment() puts an ordinary
 * fragment into R.id.fragment_container and onto the back stack, but shows a DialogFragment as a
 * dialog without touching either. canProceed() turns false once the activity's state is saved.
 */
package bo.oei.xinka.lenguas.helpers.tooltip;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import bo.oei.xinka.lenguas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TooltipHelperNavigationTest {

    @Test
    public void screensGoOnTheBackStackAndDialogsAreShownOverThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // addFragment() places screens in R.id.fragment_container, so the bare activity is given a
        // container with that id.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        Fragment screen = new Fragment();
        TooltipHelper.addFragment(fragmentManager, screen, "Screen");
        // Pending transactions are run here so the checks below see their result at once.
        fragmentManager.executePendingTransactions();
        assertSame(screen, fragmentManager.findFragmentById(R.id.fragment_container));
        assertEquals(1, fragmentManager.getBackStackEntryCount());

        DialogFragment dialog = new DialogFragment();
        TooltipHelper.addFragment(fragmentManager, dialog, "Dialog");
        fragmentManager.executePendingTransactions();
        assertTrue(dialog.isAdded() && dialog.getDialog().isShowing());
        assertSame(screen, fragmentManager.findFragmentById(R.id.fragment_container));
        // There is still one entry, because the dialog adds nothing to the back stack; a single
        // pop therefore removes the screen under it.
        assertEquals(1, fragmentManager.getBackStackEntryCount());

        fragmentManager.popBackStackImmediate();
        assertFalse(screen.isAdded());
    }

    @Test
    public void noNavigationOnceTheStateIsSaved() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        assertTrue(TooltipHelper.canProceed(activity, activity.getSupportFragmentManager()));

        // Pause, save and stop follow Android's own order. After saveInstanceState, a committed
        // fragment transaction would throw IllegalStateException, and this is the state canProceed
        // reports as false.
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertFalse(TooltipHelper.canProceed(activity, activity.getSupportFragmentManager()));
    }
}
