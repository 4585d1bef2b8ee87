/* Stand-in for the support library's PagerAdapter under its shrunk name: b() count, c(int) title. */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class z {
    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void setPrimaryItem(ViewGroup container, int position, Object item);
}
