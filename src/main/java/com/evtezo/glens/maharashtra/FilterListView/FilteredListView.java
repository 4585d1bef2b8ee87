/*
 * Shows a searchable, filterable list of sites. The list comes from one POST request sent when the
 * screen is created. On a successful response the raw "bodyContent" array is stored in preferences
 * as "overall_json" and passed to loadSiteData. loadSiteData fills parallel lists, per-site maps,
 * status counts and filter options, then builds a FilterListAdapter. Status tiles, the filter
 * popup and the search box all narrow what that adapter shows. Spinner choices are saved under
 * "MyPrefs" and reset to "ALL" in onDestroy, which also stops retries of a failed request.
 */
package com.evtezo.glens.maharashtra.FilterListView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.Navigation1;
import com.evtezo.glens.maharashtra.R;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilteredListView extends AppCompatActivity implements OnClickListener {
    ListView siteListView;
    ProgressDialog progressDialog;
    EditText searchField;
    FilterListAdapter siteAdapter;
    private RequestQueue requestQueue;
    private ImageCache appController;
    private Toolbar toolbar;
    LinearLayout activeLayout, inactiveLayout, partialLayout;
    public View popupView;
    public PopupWindow filterPopup;
    ImageButton filterButton;
    public Spinner categorySpinner, statusSpinner;
    String selectedCategory;
    ArrayAdapter<String> categoryAdapter, statusAdapter;
    /**
     * These five lists are parallel: index i in each one refers to the same site, in the order the
     * sites passed the key check in loadSiteData.
     */
    ArrayList<String> siteNames=new ArrayList<>();
    ArrayList<String> industries=new ArrayList<>();
    ArrayList<String> cities=new ArrayList<>();
    ArrayList<String> states=new ArrayList<>();
    ArrayList<String> statuses=new ArrayList<>();
    /**
     * Sites whose status is exactly "Active" go to activeSites and every other site goes to
     * inactiveSites. allSites holds the active ones first.
     */
    ArrayList<SiteItem> activeSites=new ArrayList<>();
    ArrayList<SiteItem> inactiveSites=new ArrayList<>();
    ArrayList<SiteItem> allSites=new ArrayList<>();
    ArrayList<String> categoryOptions = new ArrayList<>();
    ArrayList<String> statusOptions=new ArrayList<>();
    /**
     * Distinct industries in first-seen order. A value is added only when it is not already
     * present, so reloading never duplicates an entry.
     */
    ArrayList<String> industryOptions=new ArrayList<>();
    /**
     * Status labels for the popup, with the raw value "False" shown as "Inactive".
     */
    ArrayList<String> statusFilterList=new ArrayList<>();


    public JSONArray siteData;
    SharedPreferences preferences;
    /**
     * These four maps are keyed by site name, so a repeated name keeps only the last site's
     * values.
     */
    private  HashMap<String,String> siteIndustryMap=new HashMap<String, String>();
    private  HashMap<String,String> siteCityMap=new HashMap<String, String>();
    private  HashMap<String,String> siteStateMap=new HashMap<String, String>();
    private  HashMap<String,String> siteStatusMap=new HashMap<String, String>();
    /**
     * Counts are added to on every load and never reset here.
     */
    private int activeCount=0,inactiveCount=0,partialCount=0;
    private TextView activeCountView,inactiveCountView,partialCountView;
    /**
     * One toggle per tile. Each tile's flag is independent of the others.
     */
    private boolean activeSelected=false,inactiveSelected=false,partialSelected=false;
    /**
     * Number of failed requests so far, compared against ImageCache.MAX_RETRIES. It is never
     * reset, even after a success.
     */
    private int retries;
    private boolean destroyed;


    /**
     * Builds and shows the filter popup each time the filter button is pressed. Spinner options
     * are rebuilt from the current industryOptions and statusFilterList, with "ALL" added at index
     * 0.
     */
    private void setupFilterPopup(Activity activity) {
        //inflate LAYOUTS
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popup);
        popupView = layoutInflater.inflate(R.layout.popup_dropdown, viewGroup);


        //get Views
        categorySpinner = (Spinner) popupView.findViewById(R.id.category_spinner);
        statusSpinner = (Spinner) popupView.findViewById(R.id.status_spinner);

        // Cleared first so that options from an earlier opening are not listed twice.
        categoryOptions.clear();
        statusOptions.clear();
        categoryOptions.addAll(industryOptions);
        statusOptions.addAll(statusFilterList);

        //Add default options
        categoryOptions.add(0, "ALL");
        statusOptions.add(0, "ALL");

        categoryAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, categoryOptions);
        statusAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, statusOptions);

        categorySpinner.setAdapter(categoryAdapter);
        statusSpinner.setAdapter(statusAdapter);

        // "false" is the default when nothing has been saved, and it selects "ALL".
        String selected_category = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("category_selected","false");
        if(!selected_category.equals("false"))
            categorySpinner.setSelection(categoryAdapter.getPosition(selected_category));
        else
            categorySpinner.setSelection(categoryAdapter.getPosition("ALL"));

        String selected_status = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("status_selected","false");
        if(!selected_status.equals("false"))
            statusSpinner.setSelection(statusAdapter.getPosition(selected_status));
        else
            statusSpinner.setSelection(statusAdapter.getPosition("ALL"));


        // Every selection change is saved at once, so the popup reopens on the last choice. The
        // choice is applied to the list only when OK is pressed.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selected_category = parent.getAdapter().getItem(position).toString();
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("category_selected", selected_category);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                //Don't do Anything
            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selected_status = parent.getAdapter().getItem(position).toString();

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("status_selected", selected_status);
                editor.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        filterPopup = new PopupWindow(activity);
        filterPopup.setContentView(popupView);
        // A nonzero layout mode takes precedence over the 1x1 size set below. The popup ends up
        // full width with its content's height.
        filterPopup.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterPopup.setHeight(1);
        filterPopup.setWidth(1);
        filterPopup.setFocusable(true);
        // A background drawable is set here; on older Android versions it is needed for touches
        // outside the popup to dismiss it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.showAtLocation(popupView, Gravity.CENTER_VERTICAL, 10, 10);

        // Close and save buttons of the popup
        Button close = (Button)popupView.findViewById(R.id.close);
        Button ok = (Button)popupView.findViewById(R.id.save);

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                filterPopup.dismiss();

            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Data stores inactive sites as "False", so the "Inactive" label is mapped back to
                // that value. The middle filter argument is always "ALL" in this class.
                String categoryValue = String.valueOf(categorySpinner.getSelectedItem());
                String statusValue = String.valueOf(statusSpinner.getSelectedItem());
                if(statusValue.equals("Inactive"))
                    statusValue="False";

                // The adapter exists only after the first successful load, so OK before then just
                // closes the popup.
                if (siteAdapter != null)
                    siteAdapter.applyFilters(categoryValue,"ALL",statusValue);

                filterPopup.dismiss();
            }

        });


    }

    /**
     * Only the five parallel lists are cleared here. Counts, maps, site lists and option lists
     * keep what earlier calls added.
     */
    public void loadSiteData(JSONArray siteJsonArray){
        siteNames.clear();
        industries.clear();
        cities.clear();
        states.clear();
        statuses.clear();

        for (int j=0;j<siteJsonArray.length();j++){
            try {
                JSONObject siteObject=siteJsonArray.getJSONObject(j);
                // A site missing any of the five keys is skipped and affects no list, count or
                // map. A JSONException skips only that one entry.
                if(siteObject.has("siteName")
                        && siteObject.has("industry")
                        && siteObject.has("city")
                        && siteObject.has("state")
                        && siteObject.has("isConnected")
                        ){

                    String siteName=siteObject.getString("siteName");
                    String industry=siteObject.getString("industry");
                    String city=siteObject.getString("city");
                    String state=siteObject.getString("state");
                    String status=siteObject.getString("isConnected");
                    siteNames.add(siteName);
                    industries.add(industry);
                    cities.add(city);
                    states.add(state);
                    statuses.add(status);

                    // Matched ignoring case, so "ACTIVE" counts as active. For statuses Active,
                    // False, Partial, Active the tiles show 2, 1 and 1. Any other value is counted
                    // nowhere.
                    if (status.equalsIgnoreCase("Active")){
                        activeCount=activeCount+1;
                    } else if(status.equalsIgnoreCase("Partial")){
                        partialCount=partialCount+1;
                    } else if (status.equalsIgnoreCase("False")){
                        inactiveCount=inactiveCount+1;
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(int i=0;i<siteNames.size();i++){
            siteIndustryMap.put(siteNames.get(i),industries.get(i));
            siteCityMap.put(siteNames.get(i),cities.get(i));
            siteStateMap.put(siteNames.get(i),states.get(i));
            siteStatusMap.put(siteNames.get(i),statuses.get(i));

        }

        Log.d("values active", String.valueOf(activeCount));
        Log.d("values inactive", String.valueOf(inactiveCount));
        Log.d("values partial", String.valueOf(partialCount));

        activeCountView.setText(String.valueOf(activeCount));
        inactiveCountView.setText(String.valueOf(inactiveCount));
        partialCountView.setText(String.valueOf(partialCount));

        //Adding data to category options
        for(int i=0;i<industries.size();i++){
            if(!industryOptions.contains(industries.get(i)))
                industryOptions.add(industries.get(i));
        }

        //Adding status data to dropdown
        for(int i=0;i<statuses.size();i++){

            // Unlike the counts above, this check is case-sensitive, so only exactly "False"
            // becomes "Inactive".
            if(statuses.get(i).equals("False")) {
                if (!statusFilterList.contains("Inactive"))
                    statusFilterList.add("Inactive");
            }
            else {
                if (!statusFilterList.contains(statuses.get(i)))
                statusFilterList.add(statuses.get(i));
            }
        }

        siteListView=(ListView)findViewById(R.id.listview);

        for(int i=0;i<siteNames.size();i++){
            SiteItem siteItem=new SiteItem(siteNames.get(i),
                    industries.get(i),
                    cities.get(i),
                    states.get(i),
                    statuses.get(i)
                    );
            Log.d("Industry "+i,siteItem.toString());
            // "Partial" and any unrecognised status land in inactiveSites together with "False".
            if (statuses.get(i).equals("Active"))
                activeSites.add(siteItem);
            else if(statuses.get(i).equals("False"))
                inactiveSites.add(siteItem);
            else inactiveSites.add(siteItem);
        }
        allSites.addAll(activeSites);
        allSites.addAll(inactiveSites);

        Log.d("arraylist",allSites.toString());

        // The adapter receives allSites, which the status, category and text filters then narrow.
        siteAdapter=new FilterListAdapter(this,allSites);
        siteListView.setAdapter(siteAdapter);
        searchField=(EditText)findViewById(R.id.search);

        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                // Returning false lets the EditText handle the touch normally after it becomes
                // focusable.
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lowercased with the device locale before the adapter matches on it.
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                siteAdapter.filterByText(text);
            }
        });
    }

    /**
     * Shows a progress dialog and queues a POST whose body carries userId and userType from
     * preferences, or "false" for each if missing. The result is handled asynchronously by the
     * listeners below. The method returns true as soon as the request is queued.
     */
    public Boolean fetchSiteStatus(){
        progressDialog = ProgressDialog.show(FilteredListView.this, "", getResources().getString(R.string.Loading));
        String Username = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("userId","false");
        String user_role = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_role","false");
        String searchUrl = "https://api.example/appMetastoreService/siteStatusLoader";
        JSONObject inputObject=new JSONObject();
        try{
            inputObject.accumulate("userId",Username);
            inputObject.accumulate("userType",user_role);
            Log.d(Username, user_role+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%5");
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        JsonObjectRequest siteStatusRequest = new JsonObjectRequest(Request.Method.POST,
                searchUrl,inputObject,new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) {
                Log.d("response", response.toString());

                try{
                    // A response without "bodyContent" throws here. Nothing is saved or loaded,
                    // the dialog is still dismissed and the user is told there is no data.
                    siteData = response.getJSONArray("bodyContent");
                    // preferences is assigned in onCreate before the first request is sent.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("overall_json", siteData.toString());
                    editor.apply();

                    loadSiteData(siteData);

                }
                catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(FilteredListView.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success and the failure branch, so the dialog never stays
                // open after a response.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            //  Error Method

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first because the call below opens a new dialog and sends the request
                // again, a few times at most and only while this screen is there.
                if (destroyed) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Post-increment: with a limit of N, failures check 0 through N and the last one
                // shows the toast. That makes N+1 attempts in total.
                if (retries++ < ImageCache.MAX_RETRIES) {
                    fetchSiteStatus();
                } else {
                    Toast.makeText(FilteredListView.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // 30-second timeout with no Volley-level retries, because retrying is done by the error
        // listener instead.
        siteStatusRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        requestQueue.add(siteStatusRequest);
        return true;
    }

    /**
     * Handles taps on the three status tiles. A tile whose count reads "0" shows a toast instead
     * of filtering. Otherwise the tap switches between that status and "ALL", keeping the popup's
     * category.
     */
    @Override
    public void onClick(View view) {


        // Before the popup has been opened there is no spinner, so the category is "ALL".
        selectedCategory=categorySpinner==null?"ALL":String.valueOf(categorySpinner.getSelectedItem());

        switch (view.getId()){
            case R.id.active:
                // Flags are per tile. After Active and then Inactive, both flags are true, and the
                // next Active tap clears the filter to "ALL" rather than selecting Active.
                if(activeCountView.getText().toString().equals("0"))
                    Toast.makeText(getApplicationContext(),getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                else if(!activeSelected)
                {
                    activeSelected=true;
                    siteAdapter.applyFilters(selectedCategory,"ALL","Active");
                    Log.d("single press","test");
                }
                else {
                    activeSelected=false;
                    siteAdapter.applyFilters(selectedCategory,"ALL","ALL");
                    Log.d("test","test");
                }
                break;
            case R.id.inactive:
                if(inactiveCountView.getText().toString().equals("0"))
                    Toast.makeText(getApplicationContext(),getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                else if(!inactiveSelected){
                    inactiveSelected=true;
                    // "False" is the raw inactive status value used in the data.
                    siteAdapter.applyFilters(selectedCategory,"ALL","False");
                    Log.d("single press","test");
                }
                else{
                    inactiveSelected=false;
                    siteAdapter.applyFilters(selectedCategory,"ALL","ALL");
                    Log.d("test","test");
                }
                break;
            case R.id.partial:
                if(partialCountView.getText().toString().equals("0"))
                    Toast.makeText(getApplicationContext(),getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                else if(!partialSelected){
                    partialSelected=true;
                    siteAdapter.applyFilters(selectedCategory,"ALL","Partial");
                    Log.d("single press","test");
                }
                else{
                    partialSelected=false;
                    siteAdapter.applyFilters(selectedCategory,"ALL","ALL");
                    Log.d("test","test");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: preferences and requestQueue are set before fetchSiteStatus uses them, and
     * the count views are looked up before loadSiteData writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered_list_view);
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        activeCountView=(TextView)findViewById(R.id.active_sites);
        inactiveCountView=(TextView)findViewById(R.id.inactive_sites);
        partialCountView=(TextView)findViewById(R.id.partial_inactive_sites);

        activeLayout=(LinearLayout)findViewById(R.id.active);
        inactiveLayout=(LinearLayout)findViewById(R.id.inactive);
        partialLayout=(LinearLayout)findViewById(R.id.partial);

        activeLayout.setOnClickListener(this);
        inactiveLayout.setOnClickListener(this);
        partialLayout.setOnClickListener(this);

        filterButton=(ImageButton)findViewById(R.id.filterButton);

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setupFilterPopup(FilteredListView.this);
            }
        });

        appController = ImageCache.getInstance();
        requestQueue = appController.getRequestQueue();


        // Sent once here. Later attempts come only from the error listener.
        fetchSiteStatus();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Navigation1 drawerFragment = (Navigation1) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation1);
        drawerFragment.setUp(R.id.fragment_navigation1, (DrawerLayout) findViewById(R.id.drawer_layout1), toolbar);
    }

    @Override
    protected void onDestroy() {
        // Resets both saved spinner choices to "ALL" so the next visit starts unfiltered. It also
        // marks the screen destroyed so a late error callback neither retries nor touches the
        // dialog.
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("category_selected", "ALL");
        editor.putString("status_selected", "ALL");
        editor.apply();
        destroyed = true;
        super.onDestroy();

}
}
