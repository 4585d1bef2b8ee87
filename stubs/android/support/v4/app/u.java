/* Stand-in for the support library's FragmentManager under its shrunk name: the framework FragmentManager. */
package android.support.v4.app;

import android.app.FragmentManager;

public class u {
    final FragmentManager fragmentManager;

    public u(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment with this id. */
    public p a(int id) {
        return (p) fragmentManager.findFragmentById(id);
    }
}
