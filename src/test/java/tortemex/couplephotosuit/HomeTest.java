/*
 * Tests the app's first screens under Robolectric: launching from the manifest's launcher entry,
 * home's three buttons, and back from home. The started() helper pops the next started intent from
 * the activity's shadow, so each check matches the click just made, in order. The start test also
 * renders the splash's window to a PNG file.
 */
package tortemex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import tortemex.couplephotosuit.Album.My_Creation_Activity;
import tortemex.couplephotosuit.SplashExit19.Activity.Splash_activity;

/** Jobs 1 to 3: the start, home and back from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the app from the manifest's launcher entry and writes its first screen to target/start.png. */
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; the assert
        // below checks that it names the splash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tortemex.couplephotosuit");
        Activity splash = Robolectric.buildActivity(Splash_activity.class, launch).setup().get();
        assertEquals(Splash_activity.class.getName(), launch.getComponent().getClassName());

        View screen = splash.getWindow().getDecorView();
        // The decor view has been laid out by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), started(splash));
        // Start both opens home and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensEachScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnWithoutBackground).performClick();
        // Each started() call pops one intent, so the three clicks are checked in the order they
        // were made.
        assertEquals(EditimageActivity.class.getName(), started(home));
        home.findViewById(R.id.btnWithBackground).performClick();
        assertEquals(EditimagewithbackActivity.class.getName(), started(home));
        home.findViewById(R.id.btnAlbum).performClick();
        assertEquals(My_Creation_Activity.class.getName(), started(home));
    }

    @Test
    public void backFromHomeOpensTheSplash() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Back from home finishes it and starts the splash again.
        assertEquals(Splash_activity.class.getName(), started(home));
    }

    private static String started(Activity activity) {
        // If nothing was started, getNextStartedActivity returns null and this throws, failing the
        // test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
