/*
 * Builds the drawer as a plain white ListView whose rows come from entries(), and sends each tap
 * to onEntry. Subclasses override these two hooks to change the menu. setUp must run before any
 * row is tapped, because the click handler closes the drawer through the DrawerLayout that setUp
 * stores. setUp also makes the toolbar's navigation button open the start drawer.
 */
package com.evtezo.glens.maharashtra;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's drawer: the three tabs, then Notifications, Camera Status, Site Status and
 * Logout. The toolbar's navigation button opens it; a tapped entry closes it and goes to
 * MainActivity.navigateTab.
 */
public class NavigationDrawerFragment extends Fragment {
    private DrawerLayout drawerLayout;

    protected List<String> entries() {
        // The tab titles come first, so a tab's row position equals its index in the tabs array.
        // The four fixed entries follow, so with three tabs Logout sits at position 6.
        List<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tabs)));
        titles.addAll(Arrays.asList(getString(R.string.Notifications), getString(R.string.Camera_Status),
                getString(R.string.Site_Status), getString(R.string.Logout)));
        return titles;
    }

    protected void onEntry(int position, String title) {
        ((MainActivity) getActivity()).navigateTab(position, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView entryList = new ListView(getContext());
        entryList.setBackgroundColor(Color.WHITE);
        entryList.setAdapter(new ArrayAdapter<>(getContext(), R.layout.activity_listview, entries()));
        entryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before onEntry runs, so an entry that finishes the activity
                // still leaves it closed. This line needs setUp to have stored the layout first.
                drawerLayout.closeDrawers();
                onEntry(position, (String) parent.getItemAtPosition(position));
            }
        });
        return entryList;
    }

    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }
}
