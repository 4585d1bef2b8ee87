/*
 * Reuses the drawer base class for the site list screen. It replaces the entries with two rows,
 * and it routes a tap by the row's title rather than by its position.
 */
package com.evtezo.glens.maharashtra;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * The site list's drawer: Notifications opens NotificationActivity; Logout clears the session and
 * opens LoginActivity on a cleared task.
 */
public class Navigation1 extends NavigationDrawerFragment {
    @Override
    protected List<String> entries() {
        return Arrays.asList(getString(R.string.Notifications), getString(R.string.Logout));
    }

    @Override
    protected void onEntry(int position, String title) {
        // Any title other than the Notifications string falls into the else branch. With the two
        // entries given above, that branch is reached only by Logout.
        if (title.equals(getString(R.string.Notifications))) {
            startActivity(new Intent(getActivity(), NotificationActivity.class));
        } else {
            // The whole MyPrefs file is cleared, not just the session keys, before the login
            // screen starts. The clear and new task flags leave login as the only activity on the
            // back stack.
            getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().apply();
            Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
            loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginActivityIntent);
            getActivity().finish();
        }
    }
}
