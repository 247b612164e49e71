/*
 * Starts the content server on a free port and points AppConfig.BASE_URL at it before finding the
 * launcher Activity through the package manager. Once launched, it steps the main looper until the
 * key arrives and the banner images load. It then prints the key and every visible non-empty text,
 * draws the decor view into a bitmap, and saves it as a PNG. The server is stopped in finally even
 * if a step throws.
 */
package com.nortarel.latestloveshayri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.GlobalClass.AppConfig;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the content server of stubs/ on 127.0.0.1, points the app at it and
 * launches the manifest's launcher Activity under Robolectric, waits for the key and the banner's
 * images, then prints the screen's texts and writes target/home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reads the address the server
        // actually bound.
        HttpServer server = ContentServer.start(0);
        try {
            // The base URL is set before launch, so the first requests the app makes already go to
            // the local server.
            AppConfig.BASE_URL = ContentServer.baseUrl(server);
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // This loop runs at most 200 rounds of 20 ms real sleep plus 50 ms of looper time. The
            // sleep lets background loads progress, and the idle delivers their results on the
            // main thread. If the key never arrives, the run goes on and prints null.
            for (int i = 0; i < 200 && AppConfig.apiKey == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            View banner = activity.findViewById(R.id.banner);
            // The same bounded wait is used for the banner images, with 10 ms of looper time per
            // round.
            for (int i = 0; i < 200 && !imagesShown(banner); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("AppConfig.apiKey = " + AppConfig.apiKey);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The graphics mode is NATIVE, so draw produces real pixels. The decor must be laid
            // out, because createBitmap rejects a zero size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and the target directory
            // must already exist or FileOutputStream throws.
            File png = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Whether every image in the view (the banner's slides, as Picasso loads them) has been set. */
    private static boolean imagesShown(View view) {
        // An ImageView without a drawable counts as not loaded. Any other leaf, or an empty group,
        // counts as shown, so a banner with no ImageViews passes at once.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only the labels that are visible on screen get printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
