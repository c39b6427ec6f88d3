/*
 * Starts the real main activity under Robolectric from a plain main method by running this class
 * through JUnitCore. Storage permission and a mounted state are set before the activity is built.
 * The decor view is laid out at 1080x1920 and drawn in native graphics mode into a bitmap. The
 * bitmap is written as target/screen.png and the title is printed.
 */
package me.MelteNex.ZiWei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a phone would (storage granted), prints its title and saves the screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Set before the JUnit run starts, so Robolectric reads it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Launcher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits with 0 on success and 1 on any failure, after the failure traces have been
        // printed.
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric leaves a non-daemon thread
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run() throws Exception {
        // Set before setup(), which runs the activity through create, start and resume, so startup
        // code sees storage as granted and mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        main a = Robolectric.buildActivity(main.class).setup().get();
        View v = a.getWindow().getDecorView();
        // Exact measure specs followed by layout give the view its 1080x1920 size; without them
        // draw would have no area to paint.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        // FileOutputStream throws if the target directory does not exist. The try block closes the
        // stream after the PNG is written at quality 100.
        try (FileOutputStream fos = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("title: " + a.getTitle());
        System.out.println("screen: target/screen.png");
    }
}
