/*
 * Stand-in for the support library's FragmentPagerAdapter under its shrunk name: a(int) makes a
 * page's fragment, which goes into the pager under a tag of its position, so that a recreated
 * activity finds its restored pages again.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.support.v4.view.z;
import android.view.ViewGroup;

public abstract class x extends z {
    private final u fm;
    private p primary;

    public x(u fm) {
        this.fm = fm;
    }

    public abstract p a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fm.fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = a(position);
            fm.fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNow();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        if (item != primary) {
            if (primary != null) {
                primary.e(false);
            }
            primary = (p) item;
            primary.e(true);
        }
    }
}
