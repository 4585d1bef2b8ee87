/*
 * Backs a list of monitored sites: each row shows a SiteItem's name, category, location and state,
 * with a button coloured by status. The list can be narrowed by category and status with
 * applyFilters, then by name text with filterByText, which searches only within the category and
 * status result. Tapping a row looks up the site's id in the stored overall_json array and saves
 * it. It then chains two POST requests, dashboard first and site info second, caching each reply
 * in the MyPrefs preferences before MainActivity is opened. Both requests share one retry counter
 * and one progress dialog, which are reset or shown at each step.
 */
package com.evtezo.glens.maharashtra.FilterListView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.MainActivity;
import com.evtezo.glens.maharashtra.R;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterListAdapter extends BaseAdapter {
	Context context;

    private ImageCache appInstance;
    private RequestQueue requestQueue;
    /**
     * The inflater is stored only for the thread that ran the constructor, so getView relies on
     * running on that same thread.
     */
    final ThreadLocal<LayoutInflater> inflater = new ThreadLocal<LayoutInflater>();
	/**
	 * items is the caller's own list, so the filters below clear and refill the list that was
	 * passed in; it is what getCount and getView show.
	 */
	private List<SiteItem> items = null;
	/**
	 * A snapshot of the constructor's items that is never changed afterwards; every filter starts
	 * from it.
	 */
	private ArrayList<SiteItem> allItems;
	/**
	 * Holds the last category and status result; empty means no such filter is active, which
	 * filterByText uses to choose its base list.
	 */
	private ArrayList<SiteItem> filteredItems;
	SharedPreferences prefs;
    String siteId;
    ProgressDialog progressDialog;
    /**
     * Counts failed attempts of the request in flight; reset to 0 before the dashboard request and
     * again before the site-info request.
     */
    private int retries;

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView industryName;
		TextView category;
		TextView location;
		TextView state;
		Button statusButton;
	}

	/**
	 * FilterListAdapter constructor
	 * @param items A list of SiteItem objects to display
	 */
	public FilterListAdapter(Context context, List<SiteItem> items) {
		this.context = context;
		this.items = items;
		inflater.set(LayoutInflater.from(this.context));
		allItems = new ArrayList<SiteItem>();
		filteredItems = new ArrayList<SiteItem>();
		allItems.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SiteItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		View rowView = convertView;

		// convertView is null only when the list has no recycled row to reuse; otherwise the
		// holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			rowView = inflater.get().inflate(R.layout.listview_item, null);
			holder.industryName = (TextView)rowView.findViewById(R.id.industryName);
			holder.category = (TextView)rowView.findViewById(R.id.category);
			holder.location = (TextView)rowView.findViewById(R.id.location);
			holder.state = (TextView)rowView.findViewById(R.id.state);
			holder.statusButton = (Button) rowView.findViewById(R.id.statusButton);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Set SiteItem TextViews
		holder.industryName.setText(items.get(position).getIndustryName());
		holder.category.setText(items.get(position).getCategory());
		holder.location.setText(items.get(position).getLocation());
		holder.state.setText(items.get(position).getState());

		// Set the color of statusButton using status
		if(items.get(position).getStatus().equals("Active")){
			// Only the exact strings Active, Partial and False set a colour; any other status
			// keeps whatever background the recycled row last had.
			holder.statusButton.setBackgroundColor(Color.parseColor("#FF76FF03"));
		}
		else if(items.get(position).getStatus().equals("Partial")){
			holder.statusButton.setBackgroundColor(Color.parseColor("#FFFFC107"));
		}
		else if(items.get(position).getStatus().equals("False")){
			holder.statusButton.setBackgroundColor(Color.parseColor("#FFFF1744"));
		}

        // OnClick Listener to load the clicked site's data and open MainActivity
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Look up the clicked site in the stored site list
                // If match is found, fetch its data and go to MainActivity
                prefs = context.getSharedPreferences("MyPrefs", Context.MODE_APPEND);
                // The request queue is obtained here, on click, and both fetch methods send
                // through it, so they depend on a row having been clicked first.
                appInstance = ImageCache.getInstance();
                requestQueue = appInstance.getRequestQueue();

                String textsitename = items.get(position).getIndustryName();
                // overall_json holds a JSON array of objects with siteName and siteId; the string
                // false is the default meaning nothing is stored, and then the click does nothing.
                String overallString = context.getSharedPreferences("MyPrefs", 0).getString("overall_json", "false");
                if(!overallString.equals("false")) {
                    try {
                        JSONArray jsonArray = new JSONArray(overallString);
                        for(int j = 0; j < jsonArray.length(); j++) {
                            // Each element has its own try, so an entry lacking siteName or siteId
                            // is skipped and the search goes on.
                            try {
                                JSONObject jsnobject = jsonArray.getJSONObject(j);
                                String sitename = jsnobject.getString("siteName");
                                String currentSiteId = jsnobject.getString("siteId");

                                // The site is matched by its displayed name; the first entry with
                                // that name wins and the loop stops.
                                if(sitename.equals(textsitename)) {
                                    siteId = currentSiteId;
                                    Log.d(sitename, textsitename);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // site_id is stored because fetchSiteInfo reads the id back
                                    // from preferences rather than from the siteId field; apply
                                    // updates the in-memory preferences at once, so that later
                                    // read sees it.
                                    editor.putString("site_id", siteId);
                                    Log.d("SITEID", siteId);
                                    editor.apply();

                                    // Fetch dashboard first and then fetch site_info
                                    progressDialog = ProgressDialog.show(context, "", context.getString(R.string.Loading));
                                    // Resetting the counter keeps earlier failures from using up
                                    // this click's attempts.
                                    retries = 0;
                                    fetchDashboard();
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

		return rowView;
	}

    /**
     * Posts siteId with MainActivity's user id and role; on success it caches the reply as
     * dashboard_response and moves on to fetchSiteInfo.
     */
    public void fetchDashboard() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.accumulate("siteId", siteId);
            jsonObj.accumulate("userid", MainActivity.userId);
            jsonObj.accumulate("usertype", MainActivity.userRole);
            Log.d("SITEID1", String.valueOf(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://monitoring.example/appDashboardService/siteDashboard", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString("dashboard_response", response.toString());
                        Log.d("dashboard_response", response.toString());
                        editor.apply();

                        // Now fetch SiteInfo
                        retries = 0;
                        // The counter is shared with the site-info request, so it is reset here so
                        // that dashboard failures don't count against that request.
                        fetchSiteInfo();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fetch dashboard again, a few times at most
                if (retries++ < ImageCache.MAX_RETRIES) {
                    // retries++ compares before adding, so with a MAX_RETRIES of 3 the failures
                    // seen at counts 0, 1 and 2 each resend, and the fourth failure dismisses the
                    // dialog and shows the connection toast.
                    fetchDashboard();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Retry policy for the request
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        // The policy gives a 30-second timeout and zero Volley retries, so every resend comes from
        // the error listener's counter.
        requestQueue.add(jsObjRequest);
    }

    /**
     * Unlike fetchDashboard, this reads the site id, user id and role from MyPrefs, sending the
     * string false for any key not yet stored; on success it caches site_info_response, closes the
     * dialog and opens MainActivity.
     */
    public void fetchSiteInfo() {
        String site_id = context.getSharedPreferences("MyPrefs", 0).
                getString("site_id", "false");
        String userId = context.getSharedPreferences("MyPrefs", 0).
                getString("userId", "false");
        String user_role = context.getSharedPreferences("MyPrefs", 0).
                getString("user_role", "false");

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.accumulate("siteId", site_id);
            jsonObj.accumulate("userid", userId);
            jsonObj.accumulate("usertype", user_role);
            Log.d("SITEID2", String.valueOf(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://monitoring.example/appDashboardService/siteinfo", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Save the JSON response in SharedPreferences
                        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString("site_info_response", response.toString());
                        Log.d("site_info_response", response.toString());
                        editor.apply();

                        // Stop the ProgressDialog
                        progressDialog.dismiss();

                        // Open MainActivity now
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        // MainActivity is opened only after both dashboard_response and
                        // site_info_response are in MyPrefs.
                        context.startActivity(mainIntent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fetch site info again, a few times at most
                if (retries++ < ImageCache.MAX_RETRIES) {
                    // Resends using the counter carried over from the reset in fetchDashboard's
                    // success path.
                    fetchSiteInfo();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Retry policy for the request
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(jsObjRequest);
    }

	/**
	 * Filters the displayed items by industry name
	 * @param charText Any String (preferably the SiteItem name) used to filter the source
	 */
	public void filterByText(String charText) {

		// The query is lowercased here and the names are lowercased below, so the match ignores
		// case.
		charText = charText.toLowerCase(Locale.getDefault());
		Log.d("charText", charText);
		Log.d("arraylist", allItems.toString());
		// Add all available SiteItem objects according to filteredItems
		// If filteredItems is empty, then add all items
		// Else add all filteredItems
		ArrayList<SiteItem> temp = new ArrayList<SiteItem>();
		// The base list is filteredItems when a category or status filter is active, otherwise
		// allItems; e.g. after applyFilters kept sites A and C, typing a searches only A and C.
		if(filteredItems.size() == 0) {
			temp.addAll(allItems);
		} else {
			temp.addAll(filteredItems);
		}
		// Clearing and refilling items in place keeps the same list object that the adapter and
		// the caller both hold.
		items.clear();

		if (charText.length() == 0) {
			// No search text: restore the list without text filtering
			if(filteredItems.size() == 0) {
				items.addAll(allItems);
			} else {
				items.addAll(filteredItems);
			}
		}
		else
		{
			// Substring test: typing sol matches any name containing sol anywhere.
			for (SiteItem sItem : temp)
			{
				// Compare the industry name with the search text
				if (sItem.getIndustryName().toLowerCase().contains(charText))
				{
					items.add(sItem);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Filters the displayed items by category and status
	 * @param category String refering to the category of SiteItem
	 * @param location String referring to the location of SiteItem
	 * @param state String referring to the status of SiteItem
	 */
	public void applyFilters(String category, String location, String state) {

		category = category.toLowerCase(Locale.getDefault());
		location = location.toLowerCase(Locale.getDefault());
		state = state.toLowerCase(Locale.getDefault());
		Log.d("category", category);
		Log.d("arraylist", allItems.toString());
		items.clear();

		// Only category and state decide the path; when both are all, filteredItems is cleared, so
		// filterByText goes back to searching every site.
		if (category.equals("all") && state.equals("all"))
		{
			// Since all the required filters are ALL, add all items
			filteredItems.clear();
			items.addAll(allItems);
		}
		else
		{
			// At least one of the filters doesn't have the value ALL, add it to filters
			// Clear the filteredItems list
			filteredItems.clear();
			// Add all the items
			filteredItems.addAll(allItems);

			// For the Category filter
			if(!category.equals("all"))
			{
				// Each filter narrows filteredItems in turn, category first and then status, so a
				// site must match both.
				ArrayList<SiteItem> temp = new ArrayList<SiteItem>();
				for (SiteItem sItem : filteredItems)
				{
					if (sItem.getCategory().toLowerCase().contains(category))
					{
						temp.add(sItem);
					}
				}
				// If no site matches, this filter is skipped and the list stays as it was; e.g. a
				// category matching nothing leaves all sites for the status step.
				if(temp.size() > 0) {
					// Non-empty list, add all items
					filteredItems.clear();
					filteredItems.addAll(temp);
				}
			}

			// For the status filter
			if(!state.equals("all"))
			{
				ArrayList<SiteItem> temp = new ArrayList<SiteItem>();
				for (SiteItem sItem : filteredItems)
				{
					// Status is matched as a substring, so state active also keeps any status that
					// contains active.
					if (sItem.getStatus().toLowerCase().contains(state))
					{
						temp.add(sItem);
					}
				}
				if(temp.size() > 0) {
					// Non-empty list, add all items
					filteredItems.clear();
					filteredItems.addAll(temp);
				}
			}
			// Finally add ALL filteredItems to items
			items.addAll(filteredItems);
		}
		// The rows redraw from the refilled items; any earlier search text is not reapplied, so
		// the shown rows ignore it until filterByText runs again.
		notifyDataSetChanged();
	}
}
