/*
 * Stand-in for the support library's Fragment: the framework Fragment, which has every member that
 * the app calls.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
