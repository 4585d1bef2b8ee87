/* Stand-in for the support library's FragmentManager: the framework FragmentManager. */
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Fragment findFragmentById(int id) {
        // Throws ClassCastException on a plain framework Fragment, which the library's manager
        // never holds.
        return (Fragment) fragmentManager.findFragmentById(id);
    }
}
