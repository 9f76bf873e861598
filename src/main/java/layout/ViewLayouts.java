/*
 * Positions a child at x 0 with its measured height, so the child must be measured first.
 */
package layout;

import android.view.View;

/**
 * Places a measured child across the given width, starting at top.
 */
final class ViewLayouts {

    private ViewLayouts() {
    }

    static void layout(View view, int width, int top) {
        view.layout(0, top, width, top + view.getMeasuredHeight());
    }
}
