/*
 * Handles the dashboard JSON answer for TrendsFragment. It stores the raw response text under
 * "dashboard_response" in the "MyPrefs" preferences, then passes the object to showTrends so the
 * charts are rebuilt.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

class DashboardResponseListener implements Response.Listener<JSONObject> {
    /**
     * Has to be set before the request is queued, because onResponse reads its context and calls
     * showTrends on it.
     */
    TrendsFragment fragment;
    @Override
    public void onResponse(JSONObject response){
        System.out.println("------RESPONSE------"+response.toString());
        // An answer that arrives after the fragment is gone is dropped.
        if (fragment.getContext() == null)
            return;
        SharedPreferences sharedPreferences = fragment.getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dashboard_response", response.toString());
        editor.apply();
        fragment.showTrends(response);
    }

}
