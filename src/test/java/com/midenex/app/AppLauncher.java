/*
 * Builds and shows MainActivity, pumps the main looper through TestSite.await until the status
 * line no longer begins with "Syncing", then prints chosen texts and the card titles and draws the
 * window into a PNG file. There is no TestSite rule here, so the sync reaches whatever is
 * listening at the app's configured URL, and the repository singleton is not reset beforehand.
 * Nothing is asserted: the run fails only on a timeout or an exception.
 */
package com.midenex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here: launches MainActivity under Robolectric against the running stub server,
 * prints the home screen's texts and saves a screenshot to target/home.png. Left out of the normal
 * test run; see the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1500dp") // tall enough to show the cards below the hero
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // visible() attaches the window so that the decor view is laid out with a real size before
        // it is drawn into the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView status = activity.findViewById(R.id.tvSyncStatus);
        // A single idle is not enough, because the sync callback is posted from the repository's
        // worker thread at some later moment.
        TestSite.await(() -> !status.getText().toString().startsWith("Syncing"));
        System.out.println("Status: " + status.getText());
        print(activity, "Hero", R.id.tvHeroHeadline);
        print(activity, "Hero sub", R.id.tvHeroSubheadline);
        print(activity, "Product count", R.id.tvSyncProductCount);
        printCards(activity.findViewById(R.id.homeProductsContainer), "Product card");
        printCards(activity.findViewById(R.id.homeServicesContainer), "Service card");

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's full size, which the tall screen qualifier makes large
        // enough to include the lower cards.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws and the launch fails.
        File file = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(MainActivity activity, String label, int id) {
        System.out.println(label + ": " + ((TextView) activity.findViewById(id)).getText());
    }

    private static void printCards(ViewGroup container, String label) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child is expected to contain a tvCardTitle view; a child without one makes
            // title null and the next line throw.
            TextView title = container.getChildAt(i).findViewById(R.id.tvCardTitle);
            System.out.println(label + ": " + title.getText());
        }
    }
}
