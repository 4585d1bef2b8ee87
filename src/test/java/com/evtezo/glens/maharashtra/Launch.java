/*
 * Chains activities by taking each started intent from the newest activity and building its class
 * from that same intent. It then pumps the main looper so that server answers land. It walks only
 * the shown views, printing each TextView with its resource id and depth, and draws the decor view
 * into an ARGB bitmap.
 */
package com.evtezo.glens.maharashtra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import monitoring.MonitoringServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (its name matches none of surefire's patterns): the start. It starts the stub
 * monitoring server, points the server setting at it, starts the launcher activity, follows each
 * activity that it starts, prints the visible texts of the screen in front and writes
 * target/screenshot.png. Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        MonitoringServer server = MonitoringServer.start();
        System.setProperty("glens.server", server.url());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so each intent is replayed once.
        // The loop stops at the first activity that starts nothing.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // 50 rounds of 20 ms give the stub server about one second to answer, with the looper
        // delivering its responses.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Activity " + activity.getClass().getName()
                + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        print(root, 0);

        // The bitmap takes the decor view's laid-out size. At xhdpi, 360 dp is 2 × 360 = 720 px
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot system property overrides the output path. FileOutputStream creates the
        // file but not its folder.
        File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View v, int depth) {
        // isShown also checks every ancestor, so a hidden subtree is skipped whole and its
        // children are never visited.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
            String text = t.getText().toString();
            // An empty EditText prints its hint instead, so an unfilled field still shows what it
            // asks for.
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) {
                text = "(hint) " + t.getHint();
            }
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + ": " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }
}
