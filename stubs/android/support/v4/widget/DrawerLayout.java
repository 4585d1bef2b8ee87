/*
 * Stand-in for the support library's DrawerLayout: a child with layout_gravity start is the drawer,
 * hidden until openDrawer and drawn over the content while open.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    /**
     * Ignores gravity and opens every start drawer, where the library opens only the drawer at
     * that gravity.
     */
    public void openDrawer(int gravity) {
        setDrawers(VISIBLE);
    }

    public void closeDrawers() {
        setDrawers(GONE);
    }

    /**
     * Also ignores gravity.
     */
    public boolean isDrawerOpen(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i)) && getChildAt(i).getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void setDrawers(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
