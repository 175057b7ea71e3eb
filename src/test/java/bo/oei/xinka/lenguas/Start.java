/*
 * Launches HomeActivity under Robolectric with native graphics, against the StandIn rule's server.
 * It then draws the whole window into an ARGB_8888 bitmap the size of the decor view and writes
 * that bitmap out as a PNG.
 */
package bo.oei.xinka.lenguas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bo.oei.xinka.lenguas.activities.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program as Android would (README: mvn -q test -Dtest=Start): the backend stand-in on
 * 127.0.0.1, then the manifest's launcher activity under Robolectric, and saves what the first
 * screen shows as target/start.png. Plain `mvn test` skips it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // setup() takes the activity through resume and visibility, so the decor view has been
        // measured; a width or height of 0 would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // The quality argument is ignored for lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
