/*
 * Tests the site list screens, the filter adapter, the site detail view, alarm push handling and
 * the alarm list against the stub server. With the Officer session for S2, the server returns
 * three sites (one active, one inactive, one partial), while ListViewActivity lists two. Tapping a
 * site stores its id in MyPrefs, caches the site's answers and starts MainActivity. Failure paths
 * use noServer and expect a check_connection toast after the retries, with the progress dialog
 * closed.
 */
package com.evtezo.glens.maharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evtezo.glens.maharashtra.FilterListView.FilterListAdapter;
import com.evtezo.glens.maharashtra.FilterListView.FilteredListView;
import com.evtezo.glens.maharashtra.FilterListView.SingleItemView;
import com.evtezo.glens.maharashtra.FilterListView.SiteItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class SitesAndAlarmsTest extends AppTest {
    /**
     * Casts each item to SiteItem, so this suits only adapters that hold SiteItem rows.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SiteItem) list.getAdapter().getItem(i)).getIndustryName());
        }
        return names;
    }

    @Test
    public void siteListCountsFiltersAndOpensASite() throws Exception {
        session("S2", "U200", "Officer");
        FilteredListView sites = Robolectric.buildActivity(FilteredListView.class).setup().get();
        ListView list = sites.findViewById(R.id.listview);
        // The adapter is set only once the site list has arrived, so its presence is the wait
        // condition.
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        assertEquals("1", text(sites, R.id.active_sites));
        assertEquals("1", text(sites, R.id.inactive_sites));
        assertEquals("1", text(sites, R.id.partial_inactive_sites));
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) sites.findViewById(R.id.search)).setText("NAGPUR");
        assertEquals(Arrays.asList("Nagpur Steel Plant"), names(list));
        ((EditText) sites.findViewById(R.id.search)).setText("");
        assertEquals(3, list.getAdapter().getCount());

        // The partial counter works as a toggle. The first click keeps only the partial site, and
        // the second restores the full list.
        sites.findViewById(R.id.partial).performClick();
        assertEquals(Arrays.asList("Belagavi Sugar Mill"), names(list));
        sites.findViewById(R.id.partial).performClick();
        assertEquals(3, list.getAdapter().getCount());

        sites.findViewById(R.id.filterButton).performClick();
        // The last status entry is Inactive. Save in the popup applies it, leaving Panaji Power
        // Station.
        sites.statusSpinner.setSelection(sites.statusSpinner.getCount() - 1);
        assertEquals("Inactive", sites.statusSpinner.getSelectedItem());
        sites.popupView.findViewById(R.id.save).performClick();
        assertEquals(Arrays.asList("Panaji Power Station"), names(list));


        ((EditText) sites.findViewById(R.id.search)).setText("");
        // getView builds a fresh row, and clicking it runs the row's own handler. That handler
        // fetches the site's data before starting MainActivity.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(idleUntil(() -> shadowOf(sites).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
        assertEquals("S4", prefs().getString("site_id", null));
        assertTrue(prefs().getString("dashboard_response", "").contains("Panaji Power Station"));
        assertTrue(prefs().getString("site_info_response", "").contains("Panaji Power Station"));

        ListView drawer = sites.findViewById(R.id.fragment_navigation1);
        // The list screen's drawer comes from Navigation1: position 0 is Notifications and
        // position 1 is Logout.
        drawer.performItemClick(null, 0, 0);
        assertEquals(NotificationActivity.class.getName(), shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 1, 1);
        assertFalse(prefs().contains("site_id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sites.isFinishing());
    }

    @Test
    public void filterRules() {
        Context context = RuntimeEnvironment.getApplication();
        List<SiteItem> items = new ArrayList<>(Arrays.asList(
                new SiteItem("Alpha", "Cement", "Pune", "MH", "Active"),
                new SiteItem("Beta", "Steel", "Pune", "MH", "False"),
                new SiteItem("Gamma", "Cement", "Goa", "GA", "Partial")));
        FilterListAdapter adapter = new FilterListAdapter(context, items);
        // The arguments are a category, a middle key left at ALL, and a status. ALL turns a key
        // off and the category match ignores case, so cement keeps Alpha and Gamma.
        adapter.applyFilters("cement", "ALL", "ALL");
        assertEquals(2, adapter.getCount());
        adapter.applyFilters("Cement", "ALL", "Partial");
        assertEquals("Gamma", adapter.getItemAt(0).getIndustryName());
        assertEquals(1, adapter.getCount());
        // Text search runs within the current filter, and an empty text restores it.
        adapter.applyFilters("Cement", "ALL", "ALL");
        // Of Alpha and Gamma, alp keeps only Alpha. Beta is outside the cement filter, so beta
        // finds nothing.
        adapter.filterByText("alp");
        assertEquals(1, adapter.getCount());
        adapter.filterByText("beta");
        assertEquals(0, adapter.getCount());
        adapter.filterByText("");
        assertEquals(2, adapter.getCount());
        // A filter that matches nothing is passed over.
        adapter.applyFilters("Sugar", "ALL", "False");
        // Sugar matches no category, so only the status key applies, leaving Beta, the one False
        // site.
        assertEquals("Beta", adapter.getItemAt(0).getIndustryName());
        assertEquals(1, adapter.getCount());
        adapter.applyFilters("ALL", "ALL", "ALL");
        assertEquals(3, adapter.getCount());
        // After a reset to ALL, the search covers every site again.
        adapter.filterByText("gam");
        assertEquals("Gamma", adapter.getItemAt(0).getIndustryName());
        adapter.filterByText("");
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void connectedSitesAreListedAndATapOpensTheSite() throws Exception {
        session("S2", "U200", "Officer");
        ListViewActivity sites = Robolectric.buildActivity(ListViewActivity.class).setup().get();
        ListView list = sites.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        // This adapter holds plain names rather than SiteItems, so its items compare directly with
        // strings.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Nagpur Steel Plant", list.getAdapter().getItem(0));
        assertEquals("Belagavi Sugar Mill", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertTrue(idleUntil(() -> shadowOf(sites).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
        // The tap records the chosen site both in MyPrefs and in ListViewActivity's static siteId,
        // and caches that site's info answer.
        assertEquals("S3", prefs().getString("site_id", null));
        assertEquals("S3", ListViewActivity.siteId);
        assertTrue(prefs().getString("site_info_response", "").contains("Belagavi Sugar Mill"));

        // An unreachable server is retried a few times; then the loading dialog closes.
        noServer();
        // The reset ensures the wait below sees only the toast caused by this tap.
        ShadowToast.reset();
        list.performItemClick(null, 0, 0);
        assertTrue(toasted(R.string.check_connection));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // A fresh ListViewActivity with no server also gives up after its retries. Every dialog
        // shown during the test must then be closed.
        Robolectric.buildActivity(ListViewActivity.class).setup();
        assertTrue(toasted(R.string.check_connection));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void siteListGivesUpOnAnUnreachableServer() throws Exception {
        session("S2", "U200", "Officer");
        noServer();
        FilteredListView sites = Robolectric.buildActivity(FilteredListView.class).setup().get();
        assertTrue(toasted(R.string.check_connection));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // The filter popup's Save before any list has loaded.
        sites.findViewById(R.id.filterButton).performClick();
        // Save runs with no list loaded, and the test only requires that it returns without
        // throwing.
        sites.popupView.findViewById(R.id.save).performClick();

        // The stored array maps the name Alpha to the id S9. The tapped row's handler resolves the
        // id from it, even though the later fetch fails.
        prefs().edit().putString("overall_json", "[{\"siteName\":\"Alpha\",\"siteId\":\"S9\"}]").commit();
        FilterListAdapter adapter = new FilterListAdapter(sites, new ArrayList<>(Arrays.asList(
                new SiteItem("Alpha", "Cement", "Pune", "MH", "Active"))));
        ShadowToast.reset();
        adapter.getView(0, null, null).performClick();
        // The click shows a progress dialog right away. After the retries fail, it closes the
        // dialog and still keeps S9 as site_id.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(toasted(R.string.check_connection));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("S9", prefs().getString("site_id", null));
    }

    @Test
    public void siteDetailsShowTheExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleItemView.class)
                .putExtra("industryName", "Alpha").putExtra("category", "Cement")
                .putExtra("location", "Pune").putExtra("state", "Maharashtra");
        // SingleItemView fills its four fields from the intent extras, with no session written
        // beforehand.
        SingleItemView details = Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
        assertEquals("Alpha", text(details, R.id.industryName));
        assertEquals("Cement", text(details, R.id.category));
        assertEquals("Pune", text(details, R.id.location));
        assertEquals("Maharashtra", text(details, R.id.state));
    }

    @Test
    public void alarmPushPostsANotificationThatOpensTheAlarmList() {
        Intent message = new Intent().putExtra("from", "server").putExtra("title", "Stack1 SO2")
                .putExtra("body", "118.5 mg/Nm3 is above the threshold");
        // create followed by startCommand delivers the message the way a started service receives
        // it. The from, title and body extras form the message.
        Robolectric.buildService(GcmMessageHandler.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Stack1 SO2", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("118.5 mg/Nm3 is above the threshold", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, read back through its Robolectric shadow to check
        // that it targets NotificationActivity.
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmListShowsTheSiteAlarmsOrNoData() throws Exception {
        session("S1", "U100", "Client");
        NotificationActivity alarms = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = alarms.findViewById(R.id.notification_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        // Site S1 has one alarm in the server's data, shown as its title above its body.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stack1 SO2", text(row, android.R.id.text1));
        assertEquals("118.5 mg/Nm3 is above the threshold of 100 mg/Nm3", text(row, android.R.id.text2));
        assertEquals(View.GONE, alarms.findViewById(R.id.notification_empty).getVisibility());

        // S3 has no alarms, so the adapter gets an empty list and the no_data view is shown
        // instead.
        session("S3", "U200", "Officer");
        NotificationActivity none = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(idleUntil(() -> ((ListView) none.findViewById(R.id.notification_list)).getAdapter() != null));
        assertTrue(none.findViewById(R.id.notification_empty).isShown());
        assertEquals(none.getString(R.string.no_data), text(none, R.id.notification_empty));
    }
}
