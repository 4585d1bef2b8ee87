/*
 * Drives the launch and login screens under Robolectric and checks where each outcome leads:
 * without a saved session MainActivity finishes and hands over to LoginActivity, and with one it
 * shows the dashboard. Every login goes through logIn, which types both fields and clicks, then
 * returns before the reply is handled. The tests then poll with idleUntil and read the next
 * started activity or service, the latest toast and the saved preferences. They cover the client
 * and other-role routes, refusal, server error, unreachable server, an empty field, a language
 * change and keeping the push token.
 */
package com.evtezo.glens.maharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.evtezo.glens.maharashtra.FilterListView.FilteredListView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTest {
    @Test
    public void startWithoutSessionOpensLoginAndWithSessionShowsDashboard() throws Exception {
        // setup() runs the whole create, start and resume cycle; with no session the activity is
        // already finishing when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        session("S1", "U100", "Client");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(dashboard.isFinishing());
        // The site name arrives later, so the check polls instead of reading once; both views are
        // read as static fields of MainActivity.
        assertTrue(idleUntil(() -> "Pune Cement Works".equals(MainActivity.siteNameView.getText().toString())));
        assertEquals("Dashboard", MainActivity.tabNameView.getText().toString());
    }

    /**
     * Returns without waiting for the login reply, so each caller chooses how to wait: polling
     * isFinishing, waiting for a toast, or toasted(...).
     */
    private static LoginActivity logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void clientReachesDashboardWithSessionSaved() throws Exception {
        LoginActivity login = logIn("client", "client123");
        // The activity finishes only once the reply has been handled, so isFinishing turning true
        // means the next screen has been started.
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login also starts the push registration service, which
        // pushTokenIsKeptAfterLogin runs by hand.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        // The session is saved with the same values the first test passes to session();
        // NOTIFICATION_URL defaults to "" so a missing value fails on equality.
        assertEquals("S1", prefs().getString("site_id", null));
        assertEquals("U100", prefs().getString("userId", null));
        assertEquals("Client", prefs().getString("user_role", null));
        assertEquals("client", prefs().getString("username", null));
        assertEquals("https://monitoring-server.example/appMetastoreService/alarmNotificationLoader", prefs().getString("NOTIFICATION_URL", ""));
    }

    @Test
    public void otherRoleReachesSiteList() throws Exception {
        LoginActivity login = logIn("officer", "officer123");
        assertTrue(idleUntil(login::isFinishing));
        // A role other than Client goes to the site list, not to the dashboard, and that user's
        // site S2 is saved.
        assertEquals(FilteredListView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("S2", prefs().getString("site_id", null));
    }

    @Test
    public void refusalFailuresAndEmptyFieldToast() throws Exception {
        LoginActivity login = logIn("client", "wrong");
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no session behind.
        assertFalse(prefs().contains("site_id"));

        // A server error is not retried; an unreachable server is, a few times.
        serverError();
        LoginActivity failed = logIn("client", "client123");
        // Cleared after the click but before the reply is handled, so the refusal's toast, which
        // has the same text, is gone when toasted(...) looks.
        ShadowToast.reset();
        assertTrue(toasted(R.string.login_failed));
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
        noServer();
        LoginActivity unreachable = logIn("client", "client123");
        assertTrue(toasted(R.string.check_connection));
        assertEquals(View.GONE, unreachable.findViewById(R.id.progressBar).getVisibility());
        // When the retries run out, the screen stays open and the spinner is hidden.
        assertFalse(unreachable.isFinishing());

        logIn("client", "");
        // Read without waiting, so the enter_data toast must appear during the click itself.
        assertEquals(login.getString(R.string.enter_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void khasiIsSavedAndTheScreenRestarts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.LanguageSpinner)).setSelection(1);
        idleUntil(login::isFinishing);
        assertEquals("kha", prefs().getString("language", null));
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushTokenIsKeptAfterLogin() throws Exception {
        LoginActivity login = logIn("client", "client123");
        idleUntil(login::isFinishing);
        Intent registration = shadowOf(login).getNextStartedService();
        // Robolectric only records the service start, so the test builds the service from that
        // intent and calls onHandleIntent itself.
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, registration).create().get();
        service.onHandleIntent(registration);
        String token = prefs().getString("token", null);
        assertNotNull(token);
        // A second run with the same intent must leave the saved token unchanged.
        service.onHandleIntent(registration);
        assertEquals(token, prefs().getString("token", null));
    }
}
