/*
 * Base class for the Robolectric tests. The @Before step resets glens.server on every test, so a
 * redirect made by noServer or serverError lasts only for the current test. The helpers write a
 * MyPrefs session, pump the main looper while polling a condition, and read texts and fragments
 * from views.
 */
package com.evtezo.glens.maharashtra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import monitoring.MonitoringServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub monitoring server once and points the server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every test in the run after the first reuses one server. Nothing here stops it.
     */
    private static MonitoringServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = MonitoringServer.start();
        }
        System.setProperty("glens.server", server.url());
    }

    /** Points the server setting at a closed port: every request fails as a lost connection. */
    static void noServer() throws IOException {
        // Port 0 asks the OS for a free port. The socket closes when the try ends, so nothing
        // listens there afterwards and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("glens.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Points the server setting at a path that the server doesn't know (the app's path becomes the query): 404. */
    static void serverError() {
        System.setProperty("glens.server", server.url() + "/missing?");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    /** Saves a session as a login of this user would. */
    static void session(String siteId, String userId, String role) {
        String server = "https://monitoring-server.example/";
        // commit writes synchronously, so an activity built right afterwards already reads this
        // session.
        prefs().edit().putString("site_id", siteId).putString("userId", userId).putString("user_role", role)
                .putString("SITE_INFO_URL", server + "appDashboardService/siteinfo")
                .putString("SITE_DASH_URL", server + "appDashboardService/siteinfo")
                .putString("NOTIFICATION_URL", server + "appMetastoreService/alarmNotificationLoader").commit();
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep give the five-second cap. The last idle runs anything posted
        // during the final sleep before done is checked once more.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Runs the main looper until a toast of this string shows, for five seconds at most. */
    static boolean toasted(int resId) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Searches the framework fragment manager, not the support one, and returns the first
        // fragment of the given type, or null if none is attached.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
