/*
 * Displays one site's details from Intent extras. It fills four TextViews with industryName,
 * category, location and state. The status extra is read but not shown.
 */
package com.evtezo.glens.maharashtra.FilterListView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evtezo.glens.maharashtra.R;

public class SingleItemView extends Activity {
    String industryName,category,location,state;
    TextView industryNameView,categoryView,locationView,stateView;

    String status;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_item_view);
        Intent intent=getIntent();
        // A missing extra gives null. setText then shows an empty field.
        industryName= intent.getStringExtra("industryName");
        category= intent.getStringExtra("category");
        location= intent.getStringExtra("location");
        state= intent.getStringExtra("state");
        status= intent.getStringExtra("status");
        // These log calls use industryName and location as tags.
        Log.d(industryName,category);
        Log.d(location,state);

       industryNameView=(TextView) findViewById(R.id.industryName);
        categoryView=(TextView)findViewById(R.id.category);
        locationView=(TextView)findViewById(R.id.location);
        stateView=(TextView)findViewById(R.id.state);



        industryNameView.setText(industryName);
        categoryView.setText(category);
        locationView.setText(location);
        stateView.setText(state);

    }
}
