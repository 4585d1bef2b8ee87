/*
 * Stand-in for the support library's FragmentPagerAdapter: getItem(int) makes a page's fragment,
 * which goes into the pager under a tag of its position, so that a recreated activity finds its
 * restored pages again.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fm.fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            // Commits each add at once, where the library's adapter batches them into one
            // transaction that finishUpdate commits.
            fm.fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNow();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        if (item != primary) {
            if (primary != null) {
                primary.setUserVisibleHint(false);
            }
            primary = (Fragment) item;
            primary.setUserVisibleHint(true);
        }
    }
}
