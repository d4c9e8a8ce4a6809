/*
 * Boots the app the way a launcher would, with the Application and first activity taken from the
 * manifest, then renders the result. It prints each visible text of the activity's window and of
 * every dialog still showing, then draws them into one bitmap at the configured 360x640 dp mdpi
 * size and writes it as a PNG. printTexts walks a view tree depth first and is used for the
 * activity and for each popup.
 */
package com.aldatix.smart_purifier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README.md): boots the manifest's Application and launcher activity under Robolectric,
 * prints the texts on screen (the activity's, then those of the popups open over it) and writes a PNG of it
 * to target/screens/start.png.
 * Its name has no Test suffix, so a plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; the class is
        // loaded by name and built with that same intent so it sees the extras and categories of a
        // real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // visible() attaches the window so the decor view is measured and can be drawn; idling
        // then lets popups posted during start-up show.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        printTexts(decor, "  ");
        // At mdpi one dp is one pixel, so the bitmap is sized to the decor's measured 360x640
        // pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View popup = dialog.getWindow().getDecorView();
                System.out.println("popup:");
                printTexts(popup, "    ");
                canvas.save();
                // Centers each popup on the screen, e.g. a 300 px wide popup on a 360 px decor is
                // shifted by 30 px; save and restore undo the shift before the next popup.
                canvas.translate((decor.getWidth() - popup.getWidth()) / 2f, (decor.getHeight() - popup.getHeight()) / 2f);
                popup.draw(canvas);
                canvas.restore();
            }
        }
        // The app.outDir system property replaces "target" as the root of the screens folder;
        // mkdirs does nothing if it exists.
        File dir = new File(System.getProperty("app.outDir", "target"), "screens");
        dir.mkdirs();
        File png = new File(dir, "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    static void printTexts(View v, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches TextView subclasses such as buttons too, and skips empty texts; the indent is
        // not deepened per level, so the output is flat.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
