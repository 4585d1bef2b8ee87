/*
 * Fills a ListView with bar charts. onCreateView reads the cached site-info response and the
 * dashboard URL from "MyPrefs", queues a POST to that URL and charts the cached response straight
 * away if there is one. When the dashboard answer arrives, DashboardResponseListener caches it and
 * calls showTrends again, which installs a new adapter. showTrends turns each parameter with a
 * non-empty sparkList into BarData through buildBarData and parseTimeLabels, and TrendsAdapter
 * styles one BarChart per row. onCreate has to run before onCreateView, because it sets the
 * request queue.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.evtezo.glens.maharashtra.MainActivity;
import com.evtezo.glens.maharashtra.R;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab with one bar chart per parameter. It is built first from the site-info response that
 * ParametersFragment cached, then again from the dashboard response that it requests from dashUrl.
 */
public class TrendsFragment extends Fragment {
    /**
     * Static and shared by all instances; it is set from the "SITE_DASH_URL" preference, with
     * "false" when the key is absent.
     */
    public static String dashUrl="";
    private ImageCache manager;
    private String paramOne;
    private String paramTwo;
    private RequestQueue requestQueue;
    /**
     * Replaced by a new list on each successful showTrends and handed straight to the new adapter.
     */
    public ArrayList<BarData> chartData;
    ListView listView;
    View itemView;
    SharedPreferences preferences;
    String siteInfoResponse;
    public JSONObject siteInfo;
    /**
     * buildBarData clears legendColors and gives barColors a new list on each call, so each chart
     * keeps its own bar colours.
     */
    List<Integer> legendColors = new ArrayList<>();
    List<Integer> barColors = new ArrayList<>();

    /**
     * The two strings are stored as arguments and read back in onCreate.
     */
    public static Fragment newInstance(String param1, String param2) {
        TrendsFragment fragment = new TrendsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns timestamps into hour labels. Each entry needs a second whitespace-separated part that
     * starts with "HH:". For example, "… 14:30" gives "2 PM", "… 09:15" gives "9 AM", "… 12:00"
     * gives "12 PM" and "… 00:00" gives "12 AM".
     */
    private ArrayList<String> parseTimeLabels(JSONArray timeArray) {
        String[] timeSplit;
        String hoursMinutesSplit[];
        ArrayList<String> labels = new ArrayList<>();

        // one label for every fourth time entry
        for (int i = 0; i < timeArray.length(); i = i + 4) {
            try {
                // Only JSONException is caught, and it skips that label. An entry with no second
                // part, or with a non-numeric hour, throws out of this method instead.
                timeSplit = timeArray.getString(i).split("\\s+");
                hoursMinutesSplit = timeSplit[1].split(":");
                int hi = Integer.parseInt(hoursMinutesSplit[0]);
                // For hour 14: 14 % 12 is 2, and 14 >= 12 adds " PM". For hour 0 the modulo is 0,
                // which becomes 12.
                String timeForBarGrapg = (hi % 12 == 0 ? 12 : hi % 12) + (hi >= 12 ? " PM" : " AM");
                labels.add(timeForBarGrapg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return labels;
    }

    /**
     * Takes sparkList values 0, 4, …, 96, which gives 25 bars; a shorter sparkList gives a bar for
     * every fourth value it holds.
     */
    private BarData buildBarData(JSONObject paramObj) throws JSONException {

        // Both keys have to exist, or a JSONException goes to the caller and the whole showTrends
        // run stops before the adapter is set.
        JSONArray valueArray = paramObj.getJSONArray("sparkList");
        JSONArray timeArray = paramObj.getJSONArray("sparkListTime");
        float val;
        List<BarEntry> yVals = new ArrayList<>();

        // count is the x index of each bar; maxSize caps the highest sparkList index that is read.
        int count = 0 , maxSize = 96;
        legendColors.clear();
        barColors = new ArrayList<>();
        // one bar for every fourth value; red above the threshold, green otherwise
        for (int i = 0; i <= maxSize && i < valueArray.length(); i+=4) {
            // One entry is added per bar, so legendColors ends with as many entries as this
            // parameter has bars.
            legendColors.add(-2);
            val = (float) valueArray.getDouble(i);
            yVals.add(new BarEntry(val, count));
            // The threshold is read again for every bar. A blank or unparseable value leaves it at
            // 0, so any positive value is drawn red; a missing key throws.
            String th = paramObj.getString("Threshold").trim();
            float Threshold = 0;
            if (!th.equals(""))
            try {
                Threshold = Float.parseFloat(th);
            } catch (NumberFormatException n) {
            }
            // The comparison is strict. With a threshold of 50, a value of 50 is green and 50.5 is
            // red.
            barColors.addAll((val > Threshold)?Collections.singletonList(Color.parseColor("#C00000")):Collections.singletonList(Color.parseColor("#00B050")));
            count++;
        }
        String legendLabel = paramObj.getString("monitoringLabel")+" "+paramObj.getString("parameterName");
        BarDataSet set1 = new BarDataSet(yVals, legendLabel);
        // Clearing the default colours first leaves only the per-bar list, applied in bar order.
        set1.resetColors();
        set1.setBarSpacePercent(20f);
        set1.setColors(barColors);
        set1.setLabel(legendLabel);
        set1.setHighLightColor(Color.rgb(203,203,203));
        set1.setDrawValues(false);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // The x labels come from sparkListTime, sampled at the same step of 4 as the values.
        return new BarData(parseTimeLabels(timeArray),dataSets);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trends, container, false);
        listView = (ListView)view.findViewById(R.id.listView1);
        itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_barchart, container, false);
        preferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        siteInfoResponse = preferences.getString("site_info_response", "false");
        dashUrl = preferences.getString("SITE_DASH_URL", "false");
        // The same body as HomeFragment's fetchDashboard; the answer is cached and charted.
        DashboardResponseListener dashboardListener = new DashboardResponseListener();
        dashboardListener.fragment = this;
        // The error listener is null, so a failed request produces no callback here and any cached
        // chart stays on screen.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, dashUrl, HomeFragment.dashboardRequestBody(), dashboardListener, null));

        // With no cached response there is nothing to chart yet; the toast is shown and the list
        // stays empty until the dashboard response arrives.
        if (Objects.equals(siteInfoResponse, "false") || Objects.equals(siteInfoResponse, ""))
        {
            // Returns before parsing, so showTrends is only reached later through
            // DashboardResponseListener.
            Toast.makeText(getContext(), "No Data.. Try after some time", Toast.LENGTH_SHORT).show();
            return view;
        }
        try {
            // If parsing fails, siteInfo stays null on first creation, and showTrends returns
            // without touching the list.
            siteInfo = new JSONObject(siteInfoResponse);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        showTrends(siteInfo);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }

        // Android calls onCreate before onCreateView, so the queue is ready for the request made
        // there.
        manager = ImageCache.getInstance();
        requestQueue = manager.getRequestQueue();
    }

    public void showTrends(JSONObject jsonObject) {
        JSONArray paramArray = null;
        JSONArray yValArray = null;
        // Null or empty input leaves the current adapter and charts untouched.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        try {
            // A missing "parametersList" throws. The catch below then skips setAdapter, so the
            // list keeps what it showed before.
            paramArray = jsonObject.getJSONArray("parametersList");
            chartData = new ArrayList<>();

            for (int i = 0; i < paramArray.length(); i++) {
                JSONObject paramObj = paramArray.getJSONObject(i);
                yValArray = paramObj.getJSONArray("sparkList");

                // Parameters with an empty sparkList get no chart, so list rows do not line up
                // with parametersList indices.
                if (yValArray.length() != 0) {
                    chartData.add(buildBarData(paramObj));
                }
            }

            // A fresh adapter on every call replaces the old one rather than updating it.
            ArrayAdapter<BarData> adapter = new TrendsAdapter(getContext().getApplicationContext(), chartData);

            listView.setAdapter(adapter);

        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // MainActivity.tabNameView is a static view; it shows this tab's title whenever the
            // tab becomes visible.
            MainActivity.tabNameView.setText(R.string.TRENDS);
        }
    }

    /**
     * Builds its own rows in getView, so the resource id passed to the superclass is 0. Recycled
     * rows keep their BarChart in a ViewHolder tag.
     */
    private class TrendsAdapter extends ArrayAdapter<BarData> {

        private Typeface typeface;

        public TrendsAdapter(Context context, List<BarData> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BarData data = getItem(position);

            ViewHolder holder = null;
            Legend l;
            // A new row inflates the chart layout and caches the chart; a recycled row takes the
            // chart from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_barchart, null);
                holder.chart = (BarChart) convertView.findViewById(R.id.chart);
                convertView.setTag(holder);
                l = holder.chart.getLegend();
                // Every row's legend gets the same legendColors list, which buildBarData last
                // refilled for the final charted parameter.
                l.setComputedColors(legendColors);
            } else {
                holder = (ViewHolder) convertView.getTag();
                l = holder.chart.getLegend();
            }

            // apply styling
            data.setValueTypeface(typeface);
            data.setValueTextColor(Color.BLUE);
            data.setDrawValues(false);
            holder.chart.setDescription("");
            holder.chart.setDrawGridBackground(false);
            //Chart labels
            XAxis xAxis = holder.chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(typeface);
            xAxis.setDrawGridLines(false);

            YAxis leftAxis= holder.chart.getAxisLeft();
            leftAxis.setTypeface(typeface);
            // Five y-axis labels are requested, but the false flag lets the chart choose the exact
            // count.
            leftAxis.setLabelCount(5, false);
            leftAxis.setSpaceTop(15f);
            leftAxis.setDrawGridLines(false);

            YAxis rightAxis = holder.chart.getAxisRight();
            rightAxis.setTypeface(typeface);
            rightAxis.setLabelCount(5, false);
            rightAxis.setSpaceTop(15f);
            rightAxis.setDrawGridLines(false);

            // set data
            holder.chart.setData(data);
            // The bars grow in over 700 ms each time a row is bound, including when a row is
            // recycled.
            holder.chart.animateY(700, Easing.EasingOption.EaseInCubic);
            // Custom legend entries are cleared before the computed colours are applied again.
            l.resetCustom();
            l.setComputedColors(legendColors);
            l.setEnabled(true);
            // do not forget to refresh the chart
            holder.chart.invalidate();

            return convertView;
        }
    }

    private class ViewHolder {
        BarChart chart;
    }
}
