/*
 * Shows a site's monitored parameters as a list built from a site-info JSON response. onCreateView
 * restores the list from saved state if there is one. Otherwise it reads the cached response and
 * URL from "MyPrefs" and posts a new request only when nothing is cached. fetchSiteInfo posts
 * siteId, user_role and userId from MainActivity, caches the answer, parses it into Parameter
 * objects and hands them to the adapter. Failures re-issue the request under a shared retry
 * counter that a success or a manual refresh resets. onCreate has to run first, because it sets
 * the request queue.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.Extras.Parameter;
import com.evtezo.glens.maharashtra.MainActivity;
import com.evtezo.glens.maharashtra.R;
import com.evtezo.glens.maharashtra.adapters.ParametersAdapter;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParametersFragment extends Fragment {
    /**
     * Static, so every instance shares it. onCreateView fills it from the "SITE_INFO_URL"
     * preference only when no saved state is restored, and it becomes "false" when the key is
     * absent.
     */
    public static String siteInfoUrl="";
    private ImageCache manager;
    public String sourceUrl = "";
    private RecyclerView recyclerView;
    private TextView errorText,dayText;
    private String paramOne;
    private String paramTwo;
    private ParametersAdapter adapter;
    private ArrayList<Parameter> parameters = new ArrayList<Parameter>();
    private RequestQueue requestQueue;
    public String siteInfoResponse;
    SwipeRefreshLayout refreshLayout;
    JSONObject siteInfo;
    SharedPreferences preferences;
    /**
     * Counts consecutive failed site-info attempts, including error types that are not re-issued.
     * Both a successful answer and a pull-to-refresh with a network set it back to zero.
     */
    private int retries;
    /**
     * The two strings go into the arguments bundle and are read back in onCreate.
     */
    public static ParametersFragment newInstance(String param1, String param2) {
        ParametersFragment fragment = new ParametersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts the current user and site identifiers to siteInfoUrl. The listener caches the answer
     * and refreshes the list; the error listener may call this method again.
     */
    private void fetchSiteInfo() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.accumulate("siteId", MainActivity.siteId);
            jsonBody.accumulate("user_role", MainActivity.userRole);
            jsonBody.accumulate("userId", MainActivity.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = jsonBody.toString();
        System.out.println("Site Info" + requestBody);
        JsonObjectRequest siteInfoRequest = new JsonObjectRequest(Request.Method.POST, siteInfoUrl, requestBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // An answer that arrives after the fragment is gone is dropped.
                        if (getContext() == null)
                            return;
                        // Clearing the counter here lets a later run of failures use the full
                        // retry budget again.
                        retries = 0;
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Log.d("site_info_response", response.toString());
                        editor.putString("site_info_response", response.toString());
                        editor.apply();
                        errorText.setVisibility(View.GONE);
                        // Replacing the field, not just the adapter's copy, means
                        // onSaveInstanceState saves the latest list.
                        parameters = parseParameters(response);
                        adapter.setParameters(parameters);
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null)
                    return;
                errorText.setVisibility(View.VISIBLE);
                // Two error types show "please wait" and the third shows a network error; all
                // three re-issue the request from this method, a few times at most, and then
                // show a network error. Any other error only shows errorText with whatever text
                // it last had.
                if (retries++ >= ImageCache.MAX_RETRIES) {
                    errorText.setText(R.string.error_network);
                } else if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                    errorText.setText(R.string.please_wait);
                    fetchSiteInfo();
                } else if (error instanceof NetworkError) {
                    errorText.setText(R.string.error_network);
                    fetchSiteInfo();
                }

            }
        });

        // The queue comes from the ImageCache singleton in onCreate, so this call needs onCreate
        // to have run.
        requestQueue.add(siteInfoRequest);
    }
    /**
     * Returns false when there is no active network; otherwise it reports whether the active one
     * is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parameters, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_listView);
        refreshLayout.setProgressViewOffset(false, 0, 100);
        refreshLayout.setOnRefreshListener(new
                    SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is hidden after a fixed 1000 ms by the handler below, whether or
                    // not the request has finished.
                    refreshLayout.setRefreshing(true);
                    if (isNetworkAvailable(getActivity())) {
                        // A manual refresh gets the full retry budget again, even after earlier
                        // failures used it up.
                        retries = 0;
                        fetchSiteInfo();
                    } else {
                        Toast.makeText(getContext(), R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }

            }
        );
        errorText = (TextView) view.findViewById(R.id.textParameterError);
        dayText = (TextView)view.findViewById(R.id.day);
        recyclerView = (RecyclerView) view.findViewById(R.id.listParameterDetails);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ParametersAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        System.out.println("Parameters tab has been created");
        // restore saved parameters
        if (savedInstanceState != null) {
            // This branch reads neither the preferences nor the network; the list comes only from
            // what onSaveInstanceState stored.
            parameters = savedInstanceState.getParcelableArrayList("state_parameters");
            adapter.setParameters(parameters);
        } else
        {
            preferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // "false" is the default for an absent key. Both it and an empty string count as no
            // cached response.
            siteInfoResponse = preferences.getString("site_info_response", "false");
            siteInfoUrl = preferences.getString("SITE_INFO_URL", "false");
            if (Objects.equals(siteInfoResponse, "false") || Objects.equals(siteInfoResponse, ""))
            {
                // The early return leaves the list empty until the request's listener fills it.
                fetchSiteInfo();
                return view;
            }
            try {
                // If parsing fails, siteInfo keeps its earlier value, which is null on first
                // creation. parseParameters then returns an empty list.
                siteInfo = new JSONObject(siteInfoResponse);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            parameters = parseParameters(siteInfo);
            adapter.setParameters(parameters);
        }
        return view;
    }

    /**
     * Returns an empty list for null or empty input, or when "parametersList" is missing. Each
     * field is read with getString, so a parameter lacking any of the eight keys throws. The catch
     * below then returns only the parameters parsed before it.
     */
    public ArrayList<Parameter> parseParameters(JSONObject jsonObject) {
        ArrayList<Parameter> paramList = new ArrayList<Parameter>();
        JSONArray paramArray = null;

        if (jsonObject == null || jsonObject.length() <= 0) {
            return paramList;
        }

        try {
            if (jsonObject.has("parametersList")) {
                paramArray = jsonObject.getJSONArray("parametersList");

                for (int i = 0; i < paramArray.length(); i++) {
                    JSONObject paramObj = paramArray.getJSONObject(i);

                    String parameterName = paramObj.getString("parameterName");
                    String monitoringLabel = paramObj.getString("monitoringLabel");
                    String unit = paramObj.getString("unit");
                    String realTime = paramObj.getString("value");
                    String monitoringType;
                    String min = paramObj.getString("min");
                    String avg = paramObj.getString("avg");
                    String max = paramObj.getString("max");
                    monitoringType = paramObj.getString("monitoringType");
                    Parameter param = new Parameter();

                    // The label and name are combined by Parameter, and so are the value and unit
                    // on the next line.
                    param.setNameFromParts(monitoringLabel, parameterName);
                    param.setValueFromParts(realTime, unit);
                    param.setMin(min);
                    // Only a monitoringType exactly equal to "Ambient" (case-sensitive) selects
                    // the avgday string; any other value selects avg15.
                    param.setDay(monitoringType.equals("Ambient") ? getString(R.string.avgday) : getString(R.string.avg15));
                    param.setAvg(avg);
                    param.setMax(max);

                    paramList.add(param);
                    System.out.println(paramList);
                }
            }
        } catch (JSONException e) {

        }
        return paramList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
        // Android calls onCreate before onCreateView, so requestQueue is set before fetchSiteInfo
        // can be called from the view setup.
        manager = ImageCache.getInstance();
        requestQueue = manager.getRequestQueue();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in onCreateView. putParcelableArrayList needs Parameter to
        // be Parcelable.
        outState.putParcelableArrayList("state_parameters", parameters);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // MainActivity.tabNameView is a static view; it shows this tab's title whenever the
            // tab becomes visible.
            MainActivity.tabNameView.setText(R.string.PARAMETERS);
        }
    }



}
