/*
 * Shows a site's dashboard: summary counts, a spinner of monitored parameters and a line chart of
 * the chosen parameter's recent readings. onCreate takes the shared Volley queue from ImageCache,
 * opens a loading dialog, reads the dashboard URL from the "MyPrefs" preferences and posts the
 * site and user ids to it. onCreateView posts again, wires the views and draws the last response
 * saved in preferences at once, or posts a third time when none is saved. Each successful response
 * is saved under "dashboard_response" and passed to populateDashboard, whose spinner calls
 * updateChart for the chosen label. A failed request is resent up to MAX_RETRIES times, then a
 * toast asks the user to check the connection.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.evtezo.glens.maharashtra.MainActivity;
import com.evtezo.glens.maharashtra.R;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Static, so every instance shares it. It is reloaded from "SITE_DASH_URL" each time the
     * fragment or its view is created.
     */
    public static String dashboardUrl="";
    /**
     * Shows the chosen parameter's current value, coloured by updateChart: red above its
     * threshold, green otherwise.
     */
    Button selectedValueButton;
    /**
     * Copied from siteDetails by populateDashboard and kept as the text the server sends.
     */
    String parametersConnected="", monitoringStations="", lastSyncTime="", exceedingParameters="", smsCount="", siteName="";
    Spinner spinner;
    /**
     * Spinner items, each "monitoringLabel-parameterName". The same list object is cleared and
     * refilled on every populate.
     */
    ArrayList<String> parameterLabels = new ArrayList<>();
    private String param1;
    private String param2;
    private TextView exceedencePerWeekView, monitoringStationsView, totalParametersView, exceedingParametersView;
    private TextView selectedNameView, selectedStdView;
    private ImageCache imageCache;
    private RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * Chart points and x-axis labels for the chosen parameter. Index j in both lists belongs to
     * the same reading, and updateChart clears and refills them together.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<String> xLabels = new ArrayList<>();
    /**
     * Latest dashboard response, from the network or from preferences. updateChart searches its
     * parametersList, so it must be set before a spinner selection.
     */
    JSONObject dashboardJson;
    LineChart chart;
    LineDataSet dataSet;
    Animation blinkAnimation;
    SwipeRefreshLayout swipeRefresh;
    SharedPreferences prefs;
    /**
     * Failures since the last success or manual refresh, compared with ImageCache.MAX_RETRIES in
     * the error listener.
     */
    private int retries;
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with two strings stored under "param1" and "param2", which onCreate
     * reads back.
     */
    public static Fragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the POST body from MainActivity's static siteId, userId and userRole, so those must
     * be set before the first fetch. A JSONException is only logged, and the object built so far
     * is still returned.
     */
    static String dashboardRequestBody() {
        JSONObject siteInfo = new JSONObject();
        try {
            siteInfo.accumulate("siteId", MainActivity.siteId);
            siteInfo.accumulate("userId", MainActivity.userId);
            siteInfo.accumulate("user_role", MainActivity.userRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return siteInfo.toString();
    }

    /**
     * Posts the body to the static dashboardUrl on the shared queue. Volley calls both listeners
     * later on the main thread, so they can touch views and fields directly.
     */
    private void fetchDashboard() {
        final String siteInfoString = dashboardRequestBody();

        System.out.println("Site Info"+siteInfoString);
        JsonObjectRequest dashboardRequest = new JsonObjectRequest(Request.Method.POST,
                dashboardUrl,siteInfoString,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dashboardJson = response;
                        // Retries restart from zero, so a later failure gets its full set of
                        // resends again.
                        retries = 0;
                        // Dismissed only if still showing, since overlapping fetches share the one
                        // dialog field.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // getContext() is null once the fragment is detached. The resulting
                        // exception lands in the catch below, so nothing is saved or drawn then.
                        try {
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Saved for the next onCreateView, which draws this copy before any
                            // new response arrives.
                            editor.putString("dashboard_response", response.toString());
                            editor.apply();
                            populateDashboard(dashboardJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the fragment is gone there is nothing to show or to fetch for.
                if (getContext() == null)
                    return;
                // The dialog closes on the first failure and is not reopened for the resends.
                // retries is compared before it grows, so with MAX_RETRIES 3 the values 0, 1 and 2
                // each resend, giving four attempts in all. The fourth failure finds 3, raises it
                // to 4 and shows the toast.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A failure sends the same request again, a few times at most.
                if (retries++ < ImageCache.MAX_RETRIES)
                    fetchDashboard();
                else
                    Toast.makeText(getContext(), R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
        });
        // The request is only queued, so fetchDashboard returns at once. onCreate and onCreateView
        // can each queue one, and each response is applied as it arrives.
        requestQueue.add(dashboardRequest);
    }

    /**
     * Finds the parametersList entry whose "monitoringLabel-parameterName" equals s and rebuilds
     * the chart from its sparkList values and sparkListTime times. If no entry matches, the lists
     * are not cleared, and the previous points are drawn again under the label s.
     */
    private void updateChart(String s) {
        try {
            JSONArray parametersList = dashboardJson.getJSONArray("parametersList");
            for (int i = 0; i < parametersList.length(); i++) {
                JSONObject tempObj = parametersList.getJSONObject(i);
                String inchargeLabel = tempObj.getString("monitoringLabel");
                String tempParameterName = tempObj.getString("parameterName");
                String temp = inchargeLabel + "-" + tempParameterName;
                if (temp.equals(s)) {
                    JSONArray convertedJson = tempObj.getJSONArray("sparkList");
                    JSONArray tempSparkListTime = tempObj.getJSONArray("sparkListTime");
                    chart.clear();
                    entries.clear();
                    xLabels.clear();
                    String tempThreshold = tempObj.getString("Threshold");
                    String tempValue = tempObj.getString("value");
                    selectedNameView.setText("");
                    selectedNameView.setText(s);
                    selectedValueButton.setText(tempValue);
                    // A threshold that is not a number leaves th at 0, so any positive value shows
                    // red.
                    float th = 0;
                    try {
                        th = Float.parseFloat(tempThreshold);
                    }catch (NumberFormatException e){

                    }
                    // A value above the threshold is red, and at or below it green. A value that
                    // is not a number goes to the catch and is also red.
                    try {
                        if (Float.parseFloat(tempValue) > th) {
                            selectedValueButton.setTextColor(Color.parseColor("#b61816"));
                        } else
                            selectedValueButton.setTextColor(Color.parseColor("#86b659"));
                    }catch (Exception ex){
                        Log.d("current value ois ",tempValue);
                        selectedValueButton.setTextColor(Color.parseColor("#b61816"));
                    }
                    selectedStdView.setText(getString(R.string.Standard) + tempThreshold + " " + tempObj.getString("unit"));
                    // Reading j becomes point (value, x index j). sparkListTime needs at least as
                    // many items as sparkList, or getString throws and the loop stops with the
                    // points added so far.
                    for (int j = 0; j < convertedJson.length(); j++) {
                        entries.add(new Entry((float) convertedJson.getDouble(j), j));
                        String temptime = tempSparkListTime.getString(j);
                        // A time of the form year-month-day, then a space and the time of day,
                        // splits on "-" into three parts. The third part splits on the space into
                        // day and time, giving the label day/month time.
                        String[] tempDateTimeSplit = temptime.split("-");
                        String[] tempTimeSplit = tempDateTimeSplit[2].split(" ");
                        xLabels.add(tempTimeSplit[0] + "/" + tempDateTimeSplit[1] + " " + tempTimeSplit[1]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, drawing whatever points were collected under the label
        // s.
        dataSet = new LineDataSet(entries, s);
        dataSet.setCircleColor(Color.BLACK);
        dataSet.setColor(Color.BLACK);
        // Labels and points line up by index. Values are not printed beside the points.
        LineData data1 = new LineData(xLabels, dataSet);
        data1.setDrawValues(false);
        chart.setData(data1);
        chart.invalidate();
    }
    /**
     * True when an active network exists and is connected or connecting. The context must be
     * non-null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Last saved response text, or "false" when none has been saved.
     */
    String cachedResponse;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // dashboardUrl was read when the fragment was created.
        fetchDashboard();
        selectedValueButton = (Button) rootView.findViewById(R.id.selectedValue);
        spinner = (Spinner) rootView.findViewById(R.id.dynamic_spinner);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_listView);
        // The pull indicator travels from 0 to 100 px below the top.
        swipeRefresh.setProgressViewOffset(false, 0, 100);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Without a network, only a toast shows: no dialog opens and no request is queued.
                boolean isConnectedToNetwork = isNetworkAvailable(getActivity());
                if(isConnectedToNetwork) {
                    // A new dialog replaces the field, and retries resets so the manual refresh
                    // gets its full set of resends.
                    progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.Loading));
                    retries = 0;
                    fetchDashboard();
                }else{
                    Toast.makeText(getContext(),R.string.check_connection,Toast.LENGTH_SHORT).show();
                }
                // The refresh spinner is hidden after one second, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000); // Delay in millis
            };
        });
        exceedencePerWeekView = (TextView) rootView.findViewById(R.id.exceedence_perweek);
        monitoringStationsView = (TextView) rootView.findViewById(R.id.monitoring_stations);
        totalParametersView = (TextView) rootView.findViewById(R.id.total_parameters);
        exceedingParametersView = (TextView) rootView.findViewById(R.id.exceeding_parameters);
        selectedNameView = (TextView) rootView.findViewById(R.id.selectedName);
        selectedStdView = (TextView) rootView.findViewById(R.id.selectedStd);
        chart = (LineChart) rootView.findViewById(R.id.chart);
        // The second setDescription below clears the text set here.
        chart.setDescription("Description");
        chart.animateY(700, Easing.EasingOption.EaseInCubic);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setDrawingCacheBackgroundColor(ColorTemplate.COLORFUL_COLORS[1]);
        // Uses getContext(), so the fragment must be attached when its view is built.
        prefs = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        cachedResponse = prefs.getString("dashboard_response","false");
        // A missing key gives "false", the same default onCreate uses. The new value serves later
        // fetches.
        dashboardUrl = prefs.getString("SITE_DASH_URL","false");
        // Without a saved response, the dashboard waits for the network. With one, it is drawn at
        // once, and a successful response later replaces it.
        if (Objects.equals(cachedResponse, "false") || Objects.equals(cachedResponse, "")) {
            fetchDashboard();
        } else {
            try {
                // If the saved text does not parse, dashboardJson keeps its previous value,
                // possibly null, which populateDashboard ignores.
                dashboardJson = new JSONObject(cachedResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            populateDashboard(dashboardJson);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        blinkAnimation= new AlphaAnimation  (2.0f, 0); // Change alpha from fully visible to invisible
        blinkAnimation.setDuration(1200);
        blinkAnimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        imageCache = ImageCache.getInstance();
        requestQueue = imageCache.getRequestQueue();
        // Dismissed by the first response or failure of any fetch.
        progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.Loading));
        dashboardUrl = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("SITE_DASH_URL","false");
        fetchDashboard();
    }

    /**
     * Does nothing for a null or empty object. Otherwise copies siteDetails into the summary views
     * and MainActivity's static site-name and last-sync views, then rebuilds the spinner. A
     * missing key throws JSONException, which is logged and stops the update at that point.
     */
    public void populateDashboard(JSONObject dashboard){
        if (dashboard != null && dashboard.length() > 0) {
            try {
                JSONObject temp = dashboard.getJSONObject("siteDetails");
                siteName = temp.getString("siteName");
                parametersConnected = temp.getString("parametersConnected");
                monitoringStations = temp.getString("monitoringStations");
                exceedingParameters = temp.getString("exceedingParameters");
                smsCount = temp.getString("smsCount");
                lastSyncTime = temp.getString("siteConfigLastSynchronizedTime");
                exceedencePerWeekView.setText(smsCount);
                monitoringStationsView.setText(monitoringStations);
                totalParametersView.setText(parametersConnected);
                exceedingParametersView.setText(exceedingParameters);
                MainActivity.siteNameView.setText(siteName);
                MainActivity.lastUpdatedView.setText(lastSyncTime);
                JSONArray tempParametersArray = dashboard.getJSONArray("parametersList");
                parameterLabels.clear();
                for (int i = 0; i < tempParametersArray.length(); i++) {
                    JSONObject tempObj = tempParametersArray.getJSONObject(i);
                    String inchargeLabel = tempObj.getString("monitoringLabel");
                    String tempParameterName = tempObj.getString("parameterName");
                    String temp1 = inchargeLabel + "-" + tempParameterName;
                    parameterLabels.add(temp1);
                }
                // Reversed, so the last entry of parametersList becomes the first spinner item.
                Collections.reverse(parameterLabels);
                ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item,parameterLabels);
                spinner.setAdapter(spinnerAdapter);
                // Each selection redraws the chart through updateChart, which looks the label up
                // again in dashboardJson.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            String item = (String) parent.getItemAtPosition(position);
                            updateChart(item);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets MainActivity's tab title when this page becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            MainActivity.tabNameView.setText(R.string.DASHBOARD);
        }
    }
}
