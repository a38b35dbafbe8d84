// Stand-in for support-v4's NestedScrollingParent, which r7 (the only release Maven Central serves)
// does not have: the platform's nested-scrolling callbacks of a ViewGroup that the project
// implements, as an interface.
package android.support.v4.view;

import android.view.View;

/**
 * Lacks the library's fling callbacks.
 */
public interface NestedScrollingParent {
    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);
}
