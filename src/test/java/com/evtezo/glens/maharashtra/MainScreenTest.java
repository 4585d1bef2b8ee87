/*
 * Exercises MainActivity's tabs against the stub server's fixed data: the Home dashboard's counts,
 * spinner, colored value and chart; the Parameters list with pull-to-refresh and rotation; the
 * Trends bar charts; failure on an unreachable server; and navigation by tab, menu and drawer.
 * Each test writes a session, builds the activity, then waits with idleUntil until the
 * network-driven view reaches the expected state before asserting.
 */
package com.evtezo.glens.maharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;
import com.evtezo.glens.maharashtra.tabs.HomeFragment;
import com.evtezo.glens.maharashtra.tabs.ParametersFragment;
import com.evtezo.glens.maharashtra.tabs.TrendsFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {
    /**
     * The two text colors expected on the selected value button. valueColourAgainstThreshold fixes
     * which color each kind of input gets.
     */
    private static final int RED = Color.parseColor("#b61816");
    private static final int GREEN = Color.parseColor("#86b659");

    /**
     * Writes a Client session for the site, then runs setup, so the activity is created, started,
     * resumed and visible. The server's data for that site id fills every tab.
     */
    private static MainActivity open(String siteId) {
        session(siteId, "U100", "Client");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Button select(View home, int position) throws Exception {
        Spinner spinner = home.findViewById(R.id.dynamic_spinner);
        // A later answer of the server sets the spinner's entries anew: choose again until it stays.
        assertTrue(idleUntil(() -> {
            if (spinner.getSelectedItemPosition() != position) {
                spinner.setSelection(position);
            }
            // The wait ends only when the name label shows the chosen entry, so the returned
            // button belongs to that parameter.
            return spinner.getItemAtPosition(position).equals(text(home, R.id.selectedName));
        }));
        return (Button) home.findViewById(R.id.selectedValue);
    }

    @Test
    public void dashboardShowsTheSiteAndChartsTheChosenParameter() throws Exception {
        MainActivity main = open("S1");
        View home = fragment(main, HomeFragment.class).getView();
        // total_parameters reaching 3 signals that the dashboard answer has been applied, so the
        // other fields can be read without waiting.
        assertTrue(idleUntil(() -> "3".equals(text(home, R.id.total_parameters))));
        // The site name and the last update time live in static views of MainActivity, not in the
        // fragment.
        assertEquals("Pune Cement Works", MainActivity.siteNameView.getText().toString());
        assertEquals("2026-12-15 00:00", MainActivity.lastUpdatedView.getText().toString());
        assertEquals("2", text(home, R.id.monitoring_stations));
        assertEquals("1", text(home, R.id.exceeding_parameters));
        Spinner spinner = home.findViewById(R.id.dynamic_spinner);
        assertEquals(3, spinner.getCount());
        assertEquals("AAQ1-Temperature", spinner.getItemAtPosition(0));
        assertEquals("Stack1-SO2", spinner.getItemAtPosition(2));

        // Stack1-SO2 reads 118.5 against a standard of 100, so it shows red. The entry at position
        // 1 is expected below its standard, hence green.
        Button value = select(home, 2);
        assertEquals("118.5", value.getText().toString());
        assertEquals(RED, value.getCurrentTextColor());
        assertEquals("Standard: 100 mg/Nm3", text(home, R.id.selectedStd));
        LineChart chart = home.findViewById(R.id.chart);
        // 97 points fit one reading every 15 minutes over 24 hours plus the end point (96 + 1).
        // The first x label is day/month hour:minute.
        assertEquals(97, chart.getData().getDataSet().getEntries().size());
        assertEquals("14/12 00:00", chart.getData().getXVals().get(0));
        assertEquals(GREEN, select(home, 1).getCurrentTextColor());
    }

    @Test
    public void valueColourAgainstThreshold() throws Exception {
        JSONArray parameters = new JSONArray();
        // Each case gives a name, a value and a threshold: equal, above, empty threshold,
        // unparsable value and unparsable threshold. The asserts below expect one color per
        // spinner position.
        String[][] cases = {{"equal", "100", "100"}, {"above", "100.5", "100"}, {"empty", "5", ""}, {"unparsable", "n/a", "100"}, {"badThreshold", "5", "x"}};
        for (String[] c : cases) {
            parameters.put(new JSONObject().put("monitoringLabel", "L").put("parameterName", c[0]).put("value", c[1])
                    .put("Threshold", c[2]).put("unit", "u").put("sparkList", new JSONArray().put(1))
                    .put("sparkListTime", new JSONArray().put("2026-12-14 00:00")));
        }
        JSONObject dashboard = new JSONObject().put("parametersList", parameters).put("siteDetails", new JSONObject()
                .put("siteName", "Test").put("parametersConnected", "5").put("monitoringStations", "1")
                .put("exceedingParameters", "0").put("smsCount", "0").put("siteConfigLastSynchronizedTime", ""));
        session("S1", "U100", "Client");
        // No dashboard URL: every fetch fails, and the cached dashboard stays on screen.
        prefs().edit().putString("dashboard_response", dashboard.toString()).putString("SITE_DASH_URL", "").commit();
        // HomeFragment keeps the dashboard URL in a static field, so it is cleared here as well as
        // in the preferences.
        HomeFragment.dashboardUrl = "";
        View home = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeFragment.class).getView();
        // Only one position is expected green. Every other one, including the equal case, is
        // expected red.
        assertEquals(GREEN, select(home, 4).getCurrentTextColor());
        assertEquals(RED, select(home, 3).getCurrentTextColor());
        assertEquals(RED, select(home, 2).getCurrentTextColor());
        assertEquals(RED, select(home, 1).getCurrentTextColor());
        assertEquals(RED, select(home, 0).getCurrentTextColor());
        // The failing fetch is retried a few times, then given up.
        assertTrue(toasted(R.string.check_connection));
    }

    /**
     * The list view's first child is a group with one row view per parameter, and that inner group
     * is what is returned.
     */
    private static ViewGroup rows(ParametersFragment parameters) {
        return (ViewGroup) ((ViewGroup) parameters.getView().findViewById(R.id.listParameterDetails)).getChildAt(0);
    }

    /**
     * A synthetic drag: down at y 10, moves to y 200 and y 400 over 100 ms, then up. That is far
     * enough for the refresh layout to fire.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void parametersAreListedRefreshedAndSurviveRotation() throws Exception {
        session("S1", "U100", "Client");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ParametersFragment parameters = fragment(controller.get(), ParametersFragment.class);
        assertTrue(idleUntil(() -> rows(parameters).getChildCount() == 3));
        View row = rows(parameters).getChildAt(0);
        assertEquals("Stack1-SO2", text(row, R.id.parameter_Title));
        assertEquals("118.5 mg/Nm3", text(row, R.id.parameter_Value));
        assertEquals("65", text(row, R.id.parameter_Min));
        assertEquals("90.29", text(row, R.id.parameter_Avg));
        assertEquals("118.5", text(row, R.id.parameter_Max));
        // The averaging label differs between rows, so it follows each parameter rather than the
        // tab.
        assertEquals("15 min avg", text(row, R.id.day));
        assertEquals("Daily avg", text(rows(parameters).getChildAt(1), R.id.day));

        // The cached answer is removed first, so its return proves the pull made a fresh fetch and
        // stored the response again.
        prefs().edit().remove("site_info_response").commit();
        pullDown(parameters.getView().findViewById(R.id.swipeRefreshLayout_listView));
        assertTrue(idleUntil(() -> prefs().contains("site_info_response")));

        // recreate destroys and rebuilds the activity as a rotation would. The asserts right after
        // it run without idling, so the three rows must come back without a new fetch finishing.
        controller.recreate();
        ParametersFragment restored = fragment(controller.get(), ParametersFragment.class);
        assertEquals(3, rows(restored).getChildCount());
        assertEquals("AAQ1-PM10", text(rows(restored).getChildAt(1), R.id.parameter_Title));
    }

    @Test
    public void tabsGiveUpOnAnUnreachableServerAndIgnoreLateAnswers() throws Exception {
        // Set before the activity is built, so the very first fetch already fails.
        noServer();
        MainActivity main = open("S1");
        View parameters = fragment(main, ParametersFragment.class).getView();
        String networkError = main.getString(R.string.error_network);
        // The tab first shows the network error text. After the retries, the check_connection
        // toast appears.
        assertTrue(idleUntil(() -> networkError.equals(text(parameters, R.id.textParameterError))));
        assertTrue(toasted(R.string.check_connection));

        // Answers that arrive after the screen has closed.
        pointAtServer();
        // The real server is back, but this activity is destroyed at once while its requests are
        // still out. The idle loop then delivers their answers to a closed screen, and the test
        // passes if nothing throws.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void parseParametersStopsAtABadEntry() throws Exception {
        // The activity only hosts the fragment, and parseParameters is called on it directly with
        // built JSON.
        ParametersFragment parameters = fragment(open("unknown"), ParametersFragment.class);
        JSONObject good = new JSONObject().put("parameterName", "SO2").put("monitoringLabel", "Stack1").put("unit", "u")
                .put("value", "1").put("min", "0").put("avg", "1").put("max", "2").put("monitoringType", "Ambient");
        JSONObject bad = new JSONObject(good.toString());
        // Without min, the middle entry stops parsing. The first good entry is kept and the third
        // is never reached, so the size is 1. An object without parametersList yields 0.
        bad.remove("min");
        JSONObject list = new JSONObject().put("parametersList", new JSONArray().put(good).put(bad).put(good));
        assertEquals(1, parameters.parseParameters(list).size());
        assertEquals("Stack1-SO2", parameters.parseParameters(list).get(0).getName());
        assertEquals(0, parameters.parseParameters(new JSONObject()).size());
    }

    @Test
    public void trendsChartEachParameterAgainstItsOwnThreshold() throws Exception {
        TrendsFragment trends = fragment(open("S1"), TrendsFragment.class);
        // chartData is filled asynchronously, so the wait covers both its presence and its three
        // charts, one per parameter.
        assertTrue(idleUntil(() -> trends.chartData != null && trends.chartData.size() == 3));
        // A bar above its own parameter's threshold is red (#C00000), otherwise green (#00B050).
        // The third chart is checked against 0, so any positive reading there is red.
        double[] thresholds = {100, 60, 0};
        for (int chart = 0; chart < 3; chart++) {
            BarDataSet bars = trends.chartData.get(chart).getDataSets().get(0);
            // 25 bars match every fourth of 97 readings: indices 0, 4, …, 96.
            assertEquals(25, bars.getEntries().size());
            for (int i = 0; i < 25; i++) {
                int expected = bars.getEntries().get(i).getVal() > thresholds[chart]
                        ? Color.parseColor("#C00000") : Color.parseColor("#00B050");
                assertEquals("chart " + chart + " bar " + i, expected, (int) bars.getColors().get(i));
            }
        }
        List<String> hours = trends.chartData.get(0).getXVals();
        // The x labels are 12-hour clock hours from midnight: index 0 is 12 AM, 12 is 12 PM, 13 is
        // 1 PM.
        assertEquals("12 AM", hours.get(0));
        assertEquals("1 AM", hours.get(1));
        assertEquals("12 PM", hours.get(12));
        assertEquals("1 PM", hours.get(13));
        assertEquals(3, ((ListView) trends.getView().findViewById(R.id.listView1)).getAdapter().getCount());

        // A parameter with fewer than 97 readings gets a bar for every fourth one it has.
        JSONArray values = new JSONArray(), times = new JSONArray();
        for (int i = 0; i < 5; i++) {
            values.put(i);
            times.put("2026-12-14 0" + i + ":00");
        }
        trends.showTrends(new JSONObject().put("parametersList", new JSONArray().put(new JSONObject()
                .put("monitoringLabel", "L").put("parameterName", "P").put("Threshold", "3")
                .put("sparkList", values).put("sparkListTime", times))));
        // Five readings at indices 0 to 4 give bars at 0 and 4, so 2 entries. The list drops to
        // this one parameter, so showTrends replaces the old data instead of adding to it.
        assertEquals(2, trends.chartData.get(0).getDataSets().get(0).getEntries().size());
        assertEquals(1, ((ListView) trends.getView().findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void tabsDrawerAndMenuNavigate() throws Exception {
        MainActivity main = open("S1");
        // The tab layout's first child is the strip of tab views. Clicking the second one should
        // move the pager to item 1 and change the title to Parameters.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Parameters", MainActivity.tabNameView.getText().toString());
        assertTrue(fragment(main, ParametersFragment.class).getView().isShown());
        assertFalse(fragment(main, HomeFragment.class).getView().isShown());

        shadowOf(main).clickMenuItem(R.id.navigate);
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.app_bar);
        toolbar.getNavigationView().performClick();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
        ListView entries = (ListView) main.findViewById(R.id.fragment_Navigation_drawer);
        // Seven rows: three tab titles, then Notifications, Camera Status, Site Status and Logout,
        // so position 6 is Logout.
        assertEquals(7, entries.getCount());
        entries.performItemClick(null, 6, 6);
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
        // Logout empties MyPrefs, so site_id is gone. The login intent carries CLEAR_TASK, and the
        // main screen finishes.
        assertFalse(prefs().contains("site_id"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(login);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
