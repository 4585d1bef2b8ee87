/*
 * Stand-in for the support library's RecyclerView: a scrolling vertical list with one row per
 * item of its adapter. Adapter.notifyItemRangeChanged(start, count) adds or drops rows to match the
 * item count and binds the changed and the new rows again.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rows.removeAllViews();
        holders.clear();
        update(0, adapter.getItemCount());
    }

    private void update(int start, int count) {
        while (holders.size() > adapter.getItemCount()) {
            holders.remove(holders.size() - 1);
            rows.removeViewAt(holders.size());
        }
        int firstNew = holders.size();
        // Creates a holder for every item, where the library creates only the rows on screen and
        // recycles them.
        while (holders.size() < adapter.getItemCount()) {
            // The view type is always 0, where the library asks getItemViewType for each position.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            holders.add(holder);
            rows.addView(holder.itemView);
        }
        for (int i = 0; i < holders.size(); i++) {
            if (i >= firstNew || (i >= start && i < start + count)) {
                adapter.onBindViewHolder(holders.get(i), i);
            }
        }
    }

    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyItemRangeChanged(int start, int count) {
            if (recyclerView != null) {
                recyclerView.update(start, count);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
