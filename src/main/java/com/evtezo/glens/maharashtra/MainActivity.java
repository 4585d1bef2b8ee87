/*
 * Hosts the three-page dashboard behind a toolbar, navigation drawer and sliding tab strip.
 * onCreate first copies the saved site id, user and endpoint URLs from the "MyPrefs" preferences
 * into public static fields. If no site id was saved, it sends the user to LoginActivity instead
 * of building the screen. Logging out, from the menu or through navigateTab, clears all
 * preferences and starts LoginActivity in a fresh task, so the next start lands on the login
 * screen.
 */
package com.evtezo.glens.maharashtra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evtezo.glens.maharashtra.FilterListView.FilteredListView;
import com.evtezo.glens.maharashtra.cache.ImageCache;
import com.evtezo.glens.maharashtra.tabs.HomeFragment;
import com.evtezo.glens.maharashtra.tabs.ParametersFragment;
import com.evtezo.glens.maharashtra.tabs.SlidingTabLayout;
import com.evtezo.glens.maharashtra.tabs.TrendsFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageCache appComponent;
    private RequestQueue requestQueue;
    /**
     * Static fields filled from preferences on each onCreate, so they reflect what was saved
     * before the most recent start of this activity.
     */
    public static String siteId = "";
    public static String userId = "";
    public static String userRole = "";
    public static String loginUrl = "";
    public static String siteInfoUrl = "";
    public static String siteDashUrl = "";
    public static String notificationUrl = "";
    /**
     * Static references to the header views of the most recently created instance.
     */
    public static TextView siteNameView, lastUpdatedView, tabNameView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        siteId = getSharedPreferences("MyPrefs", 0).getString("site_id", "false");
        loginUrl  = getSharedPreferences("MyPrefs", 0).getString("LOGIN_URL", "false");
        siteInfoUrl = getSharedPreferences("MyPrefs", 0).getString("SITE_INFO_URL", "false");
        siteDashUrl = getSharedPreferences("MyPrefs", 0).getString("SITE_DASH_URL", "false");
        notificationUrl = getSharedPreferences("MyPrefs", 0).getString("NOTIFICATION_URL","false");
        userId = getSharedPreferences("MyPrefs", 0).getString("userId", "false");
        userRole = getSharedPreferences("MyPrefs", 0).getString("user_role", "false");
        // "false" is the default returned when "site_id" is absent, as after logout clears the
        // preferences; an empty value is treated the same way.
        if(Objects.equals(siteId, "false")|| Objects.equals(siteId, "")){
            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
            // An Activity must call super.onCreate even when it finishes at once, or Android
            // throws; no layout is set on this path.
            super.onCreate(savedInstanceState);
            return;
        }
        appComponent = ImageCache.getInstance();

        /**
         * Initialize the request queue
         */
        requestQueue = appComponent.getRequestQueue();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_appbar);

        siteNameView       = (TextView) findViewById(R.id.site_name);
        lastUpdatedView    = (TextView) findViewById(R.id.last_updated);
        tabNameView        = (TextView) findViewById(R.id.tab_name);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Add navigation drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_Navigation_drawer);
        drawerFragment.setUp(R.id.fragment_Navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Set custom view to tabs
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setTabView(R.layout.custom_tab_view,R.id.tabText);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accentColor));
        tabLayout.setViewPager(viewPager);


        // The dashboard reply stored by ListViewActivity, where "false" means none was saved. When
        // its "parametersList" array is empty, the first page is selected; a missing array throws
        // and is only logged.
        String responseString = getSharedPreferences("MyPrefs", 0).getString("dashboard_response", "false");
        if(!(responseString.equals("")) && !(responseString.equals("false"))){
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if(jsonObject.getJSONArray("parametersList").length()==0){
                    viewPager.setCurrentItem(0);
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }

        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        int id = item.getItemId();

        if (id == R.id.navigate) {
            Intent intent = new Intent(this,NotificationActivity.class);

            startActivity(intent);
        }

        if (id == R.id.logout) {

            SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.clear();
            editor.apply();

            Intent notificationIntent = new Intent(MainActivity.this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity of this task, so Back cannot return
            // to the dashboard after logout.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(notificationIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts on a choice by its title: Notifications and Site Status start other screens, Logout
     * clears preferences, Camera Status does nothing, and any other title selects the pager page
     * at position.
     */
    public void navigateTab(int position, String title) {

        Intent intent;

        if (title.equals(getString(R.string.Notifications))) {
            intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
        } else if (title.equals(getString(R.string.Camera_Status))) {

        } else if (title.equals(getString(R.string.Site_Status))) {
            intent = new Intent(this, FilteredListView.class);

            startActivity(intent);

        } else if (title.equals(getString(R.string.Logout))) {

            /**
             * Clear the shared preferences
             */
            SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.apply();

            /**
             * Redirect to login activity
             */
            Intent loginActivityIntent = new Intent(MainActivity.this, LoginActivity.class);
            loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginActivityIntent);
            finish();
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Supplies a new fragment for each of the three pages and an icon-only title for each tab;
     * tabIcons is indexed by page position, so its order must match getItem.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        int[] tabIcons = {
                R.drawable.ic_widgets_white_36dp,
                R.drawable.ic_format_list_bulleted_white_36dp,
                R.drawable.ic_action_trending
        };
        /**
         * Read when the adapter is constructed, which works because this inner class uses the
         * enclosing activity's resources.
         */
        String[] tabTitles = getResources().getStringArray(R.array.tabs);


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return HomeFragment.newInstance("", "");

                case 1:
                    return ParametersFragment.newInstance("", "");

                case 2:
                    return TrendsFragment.newInstance("", "");

            }
            // Not reached for positions the pager requests, since getCount limits them to 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each icon is given 36 by 36 pixel bounds before it is drawn in its tab.
            Drawable image = getResources().getDrawable(tabIcons[position]);
            if (image != null) {
                image.setBounds(0, 0, 36, 36);
            }

// Replace blank spaces with image icon
            SpannableString sb = new SpannableString(" ");
            // The ImageSpan covers the single space, so the tab shows only the icon in place of
            // text.
            ImageSpan span = new ImageSpan(image);
            sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;

        }
    }
}
