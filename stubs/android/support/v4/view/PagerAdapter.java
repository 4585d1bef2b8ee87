/* Stand-in for the support library's PagerAdapter. */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Abstract here; the library's default does nothing.
     */
    public abstract void setPrimaryItem(ViewGroup container, int position, Object item);
}
