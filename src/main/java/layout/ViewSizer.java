/*
 * Tracks one view during a layout pass: its expanded state, a saved width and height, and its
 * content height. measureContentHeight counts a GONE view as 0. For a ScrollView it adds the
 * vertical padding to the first child's measured height, so a measure pass must come first.
 * layoutView passes placement to ViewLayouts.
 */
package layout;

import android.view.View;
import android.widget.ScrollView;

public class ViewSizer {

    private View view;
    private int savedWidth;
    private int savedHeight;
    private boolean expanded;

    public ViewSizer(View view, boolean expanded) {
        this.view = view;
        this.expanded = expanded;
    }

    public int measureContentHeight() {
        if (view.getVisibility() == View.GONE) {
            return 0;
        } else {
            if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                // Uses the child's measured height plus padding to get the full scrollable content
                // rather than the visible area; padding 8 and 8 with a 400 child gives 416. The
                // ScrollView must have a child, or getChildAt(0) is null.
                return scrollView.getPaddingBottom() + scrollView.getPaddingTop() + scrollView.getChildAt(0).getMeasuredHeight();
            }
            return view.getMeasuredHeight();
        }
    }

    public void setSavedSize(int width, int height) {
        savedWidth = width;
        savedHeight = height;
    }

    public int getSavedHeight() {
        return savedHeight;
    }

    public View getView() {
        return view;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void layoutView(int width, int top) {
        ViewLayouts.layout(view, width, top);
    }
}
