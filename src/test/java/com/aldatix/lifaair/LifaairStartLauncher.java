/*
 * Boots the stand-alone app under Robolectric and walks it from the start page to the main screen,
 * printing the visible texts and saving an image. start grants the permissions before the start
 * page is built, lets its queued work run, then builds MainActivity from the exact intent the
 * start page fired, so any extras on it are kept. The bitmap is drawn from the decor view after
 * the activity is made visible, which gives the view its laid-out size.
 */
package com.aldatix.lifaair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-alone start command (README.md): boots MyApplication and StartPageActivity under
 * Robolectric, answers the start page's permission request as the user would, follows it to
 * MainActivity, prints the texts on screen and writes target/screens/lifaair-start.png.
 * Its name has no Test suffix, so a plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestMyApplication.class, qualifiers = "w360dp-h640dp-mdpi")
public class LifaairStartLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Runs main-looper tasks due within the next four seconds of looper time, so work the
        // start page posts with a delay has run before its next started activity is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("start page opens: " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View decor = main.getWindow().getDecorView();
        printTexts(decor);
        // The size follows the qualifiers: at mdpi one dp is one pixel, so the 360 by 640 dp
        // screen maps to pixels one to one.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The output root comes from the app.outDir property and defaults to target.
        File dir = new File(System.getProperty("app.outDir", "target"), "screens");
        dir.mkdirs();
        File png = new File(dir, "lifaair-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    static void printTexts(View v) {
        // An invisible or gone view is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
