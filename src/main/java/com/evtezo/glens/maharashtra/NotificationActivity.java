/*
 * Fetches the current site's alarms once, in onCreate, with a Volley POST. The URL and the site
 * and user ids come from the MyPrefs session. The response listener turns the bodyContent array
 * into title/body maps for a two-line SimpleAdapter, and shows the empty view only when no alarm
 * was read. A network failure shows only a toast and leaves the list without an adapter.
 */
package com.evtezo.glens.maharashtra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the site's alarms, each with its title and body, from NOTIFICATION_URL.
 */
public class NotificationActivity extends AppCompatActivity {
    ListView notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notificationList = (ListView) findViewById(R.id.notification_list);
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        JSONObject requestObject = new JSONObject();
        try {
            // On a fresh object, accumulate sets each key once. A missing preference sends the
            // string false in its place.
            requestObject.accumulate("siteId", preferences.getString("site_id", "false"));
            requestObject.accumulate("userId", preferences.getString("userId", "false"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest notificationRequest = new JsonObjectRequest(Request.Method.POST, preferences.getString("NOTIFICATION_URL", "false"), requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        List<Map<String, String>> alarms = new ArrayList<>();
                        try {
                            JSONArray bodyContent = response.getJSONArray("bodyContent");
                            // A malformed entry throws out of the loop. Alarms read before it are
                            // kept and later ones are dropped, and a missing bodyContent leaves
                            // the list empty.
                            for (int j = 0; j < bodyContent.length(); j++) {
                                Map<String, String> alarm = new HashMap<>();
                                alarm.put("title", bodyContent.getJSONObject(j).getString("title"));
                                alarm.put("body", bodyContent.getJSONObject(j).getString("body"));
                                alarms.add(alarm);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This still runs after a parse failure, so a bad response shows the empty
                        // view instead of a blank screen.
                        findViewById(R.id.notification_empty).setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
                        notificationList.setAdapter(new SimpleAdapter(NotificationActivity.this, alarms,
                                android.R.layout.simple_list_item_2, new String[]{"title", "body"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(NotificationActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }
                });
        // The request joins the queue held by the ImageCache singleton. Volley calls both
        // listeners back on the main thread.
        ImageCache.getInstance().getRequestQueue().add(notificationRequest);
    }
}
