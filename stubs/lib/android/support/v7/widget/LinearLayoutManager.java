// Stand-in for recyclerview-v7's LinearLayoutManager (Maven Central does not serve it): the
// vertical layout the RecyclerView stand-in draws its items in. Called members only.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
