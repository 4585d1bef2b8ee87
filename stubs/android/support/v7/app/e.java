/*
 * Stand-in for the support library's AppCompatActivity under its shrunk name, written on the
 * framework Activity: a(Toolbar) sets the action bar, g() returns it, e() the fragment manager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.u;
import android.support.v7.widget.Toolbar;

public class e extends Activity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }

    public u e() {
        return new u(getFragmentManager());
    }
}
