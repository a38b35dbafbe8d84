// Stand-in for the support library's RecyclerView (recyclerview-v7, which Maven Central does not
// serve): a small vertical list in a ScrollView that creates and binds one holder per item and
// redraws all of them on notifyDataSetChanged. Called members only.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        redraw();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        redraw();
    }

    /**
     * The hint is ignored in this stub, unlike the library, where true lets adapter changes skip a
     * full relayout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @SuppressWarnings("unchecked")
    void redraw() {
        list.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every redraw creates a fresh holder for each item with view type 0, whereas the
            // library recycles holders and asks getItemViewType for the type.
            ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            list.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.redraw();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
