package com.evtezo.glens.maharashtra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import monitoring.MonitoringServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stub monitoring server once and points the server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static MonitoringServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = MonitoringServer.start();
        }
        System.setProperty("glens.server", server.url());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    /** Saves a session as a login of this user would. */
    static void session(String siteId, String userId, String role) {
        String server = "http://monitoring-server.example/";
        prefs().edit().putString("site_id", siteId).putString("userId", userId).putString("user_role", role)
                .putString("SITE_INFO_URL", server + "appDashboardService/siteinfo")
                .putString("SITE_DASH_URL", server + "appDashboardService/siteinfo")
                .putString("NOTIFICATION_URL", server + "appMetastoreService/alarmNotificationLoader").commit();
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
