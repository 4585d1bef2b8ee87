/*
 * Lists the user's connected monitoring sites and, when one is tapped, downloads that site's data
 * before opening MainActivity. onCreate calls loadSiteStatus, which posts the user id and role and
 * fills the list from the "bodyContent" array of the reply. A tap looks the site up by name in
 * that array, saves its id under "site_id" and calls fetchSiteDashboard, which on success chains
 * into fetchSiteInfo. Each reply is stored as text in the "MyPrefs" preferences for MainActivity
 * to read. All three requests share the retries counter and the progressDialog field, and every
 * failure path either re-sends the same request or dismisses the dialog and shows a toast.
 */
package com.evtezo.glens.maharashtra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewActivity extends AppCompatActivity {

    ListView siteListView;
    ArrayList<String> siteNames;
    SharedPreferences preferences;
    String userId, userRole;
    /**
     * Shown while a request chain runs and dismissed on its final success or final failure; each
     * new show replaces this reference, so only the latest dialog can be dismissed through it.
     */
    ProgressDialog progressDialog;
    private ImageCache appComponent;
    private RequestQueue requestQueue;
    /**
     * Failure count shared by the three request methods; it starts at zero, is reset before each
     * new chain and before fetchSiteInfo, and is compared with ImageCache.MAX_RETRIES in every
     * error listener.
     */
    private int retries;

    /**
     * siteId is set by the list click handler and read by fetchSiteDashboard; being static, it
     * keeps its value across instances of this activity.
     */
    public static String siteListLabel = "",siteStatusLabel = "",siteId = "";
    private ArrayAdapter<String> siteAdapter;
    /**
     * The full "bodyContent" array from the last loadSiteStatus reply, disconnected sites
     * included; the click handler searches it to map a shown name back to its siteId.
     */
    JSONArray siteArray;

    /**
     * Posts siteId, userid and usertype to the dashboard endpoint. With no setRetryPolicy call,
     * this request keeps Volley's default retry policy, unlike the other two, which set 30-second
     * timeouts with no Volley-level retries.
     */
    public void fetchSiteDashboard(){

        final JSONObject siteStatusRequestObject = new JSONObject();

        try {

            siteStatusRequestObject.accumulate("siteId", siteId);
            siteStatusRequestObject.accumulate("userid", userId);
            siteStatusRequestObject.accumulate("usertype", userRole);
            Log.d("SITEID1",siteId);




        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest dashboardLoaderRequest = new JsonObjectRequest(Request.Method.POST, "https://monitoring-server.example/appDashboardService/siteDashboard",
                siteStatusRequestObject,

                //Request success
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is kept as raw JSON text under "dashboard_response";
                        // MainActivity parses it later to check its "parametersList" array.
                        SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
                        SharedPreferences.Editor editor = settings.edit();

                        //Store the dashboard response as string in shared preference
                        editor.putString("dashboard_response", response.toString());

                        Log.d("dashboard_response", response.toString());
                        //Apply the changes
                        editor.apply();


                        // The counter is reset so fetchSiteInfo gets its own full set of attempts
                        // instead of inheriting the dashboard failures.
                        retries = 0;
                        fetchSiteInfo();




                    }
                },

                //Request failed
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Post-increment compares the count from before this failure. With a
                        // MAX_RETRIES of 2, the first and second failures re-send (0 and 1 are
                        // below 2) and the third gives up, so at most MAX_RETRIES+1 attempts are
                        // made.
                        if (retries++ < ImageCache.MAX_RETRIES) {
                            fetchSiteDashboard();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ListViewActivity.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        //Add the request to request queue
        requestQueue.add(dashboardLoaderRequest);
    }

    /**
     * Second step of the chain, run only after the dashboard request succeeds; on success it
     * stores the reply and opens MainActivity.
     */
    public void fetchSiteInfo(){


        SharedPreferences settings = getSharedPreferences("MyPrefs", 0);

        // Reads the id the click handler saved with apply(). apply updates the in-memory
        // preferences at once, so the value is already visible here even if the disk write is
        // pending. This local siteId hides the static field of the same name.
        final String siteId  = settings.getString("site_id", "false");
        final JSONObject siteInfoRequestObject = new JSONObject();

        try {

            siteInfoRequestObject.accumulate("siteId", siteId);
            siteInfoRequestObject.accumulate("userid", userId);
            siteInfoRequestObject.accumulate("usertype", userRole);
            Log.d("SITEID2",siteId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest siteInfoLoaderRequest = new JsonObjectRequest(Request.Method.POST, "https://monitoring-server.example/appDashboardService/siteinfo",
                siteInfoRequestObject,

                //Request success
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
                        SharedPreferences.Editor editor = settings.edit();

                        //Store the site info response as string in shared preference
                        editor.putString("site_info_response", response.toString());

                        Log.d("site_info_response", response.toString());
                        //Apply the changes
                        editor.apply();
                        // The dialog is dismissed only here, at the end of the chain, or on a
                        // final failure, so it stays up across both requests and all their
                        // retries.
                        progressDialog.dismiss();
                        Intent intent = new Intent(ListViewActivity.this, MainActivity.class);
                        startActivity(intent);



                    }
                },

                //Request failed
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (retries++ < ImageCache.MAX_RETRIES) {
                            fetchSiteInfo();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ListViewActivity.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // A 30-second timeout with zero Volley retries leaves all retrying to the retries counter
        // in the error listener.
        siteInfoLoaderRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        //Add the request to request queue
        requestQueue.add(siteInfoLoaderRequest);
    }
    /**
     * Loads the site list: shows a progress dialog, reloads the user id and role from "MyPrefs"
     * (defaulting to "false" when absent) and posts them to the site status endpoint.
     */
    public void  loadSiteStatus() {
        progressDialog = ProgressDialog.show(this, "", getApplicationContext().getString(R.string.Loading));
        userId = getSharedPreferences("MyPrefs", 0).getString("userId", "false");
        userRole = getSharedPreferences("MyPrefs", 0).getString("user_role", "false");

        // Generate request object to be send
        final JSONObject siteStatusRequestObject = new JSONObject();
        try {
            // This endpoint takes the keys "userId" and "userType", spelled differently from the
            // "userid" and "usertype" sent by the two fetch methods.
            siteStatusRequestObject.accumulate("userId", userId);
            siteStatusRequestObject.accumulate("userType", userRole);
            Log.d(userId, userRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest siteStatusLoaderRequest = new JsonObjectRequest(Request.Method.POST, "https://monitoring-server.example/appMetastoreService/siteStatusLoader",
                siteStatusRequestObject,

                //Request success
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response", response.toString());
                        JSONObject elementsObject = null;

                        try {
                            siteArray = response.getJSONArray("bodyContent");

                            int index = 0;
                            // A missing "siteName", "siteId" or "isConnected" key throws
                            // JSONException, which ends the loop; names added before that point
                            // stay in the list, and the dialog is still dismissed below.
                            for (int i = 0; i < siteArray.length(); i++) {
                                elementsObject = siteArray.getJSONObject(i);
                                String siteName = elementsObject.getString("siteName");
                                elementsObject.getString("siteId");
                                // Only connected sites are listed
                                if(!elementsObject.getString("isConnected").equals("False")){
                                    // Any value other than the exact string "False" counts as
                                    // connected. Because index counts only the names already
                                    // added, inserting at index always appends.
                                    siteNames.add(index,siteName);
                                    index++;
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        progressDialog.dismiss();

                        siteListView.setAdapter(siteAdapter);


                    }
                },

                //Request failed
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // loadSiteStatus opens a new dialog
                        progressDialog.dismiss();
                        // Same post-increment limit as the other error listeners; a retry calls
                        // loadSiteStatus again, which shows a new dialog and re-reads the user
                        // from preferences.
                        if (retries++ < ImageCache.MAX_RETRIES) {
                            loadSiteStatus();
                        } else {
                            Toast.makeText(ListViewActivity.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        siteStatusLoaderRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(siteStatusLoaderRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        userId = getSharedPreferences("MyPrefs", 0).getString("userId", "false");
        userRole = getSharedPreferences("MyPrefs", 0).getString("user_role", "false");
        appComponent = ImageCache.getInstance();
        requestQueue = appComponent.getRequestQueue();
        siteListView = (ListView)findViewById(R.id.listview);
        siteNames = new ArrayList<String>();
        preferences = getSharedPreferences("MyPrefs", 0);
        siteNames.clear();


        // This only queues the request, and Volley delivers the reply on the main thread after
        // onCreate has finished, so siteAdapter created on the next line already exists when the
        // success listener sets it on the list.
        loadSiteStatus();
        siteAdapter = new ArrayAdapter<>(this, R.layout.activity_listview,siteNames);

        siteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sites are matched by display name, so if two entries share a name, the first one
                // in siteArray wins.
                String selectedFromList =(String) (siteListView.getItemAtPosition(position));
                for(int i =0;i<siteArray.length();i++){
                    try {
                        JSONObject elementsObject = siteArray.getJSONObject(i);
                        String siteName = elementsObject.getString("siteName");
                        if(siteName.equals(selectedFromList)) {
                            siteId = elementsObject.getString("siteId");
                            Log.d(siteName, selectedFromList);

                            // Saved for fetchSiteInfo, which reads "site_id" back from preferences
                            // rather than from the static field.
                            SharedPreferences.Editor editor23 = preferences.edit();
                            editor23.putString("site_id", siteId);
                            Log.d("SITEID", siteId);
                            editor23.apply();
                            // A new dialog covers the two-request chain; it is dismissed by
                            // fetchSiteInfo's success or by a final failure.
                            progressDialog = ProgressDialog.show(ListViewActivity.this, "", getApplicationContext().getString(R.string.Loading));
                            // Resets the shared counter so this chain gets a full set of attempts,
                            // whatever failures earlier loads had.
                            retries = 0;
                            fetchSiteDashboard();
                            break;
                        }


                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
