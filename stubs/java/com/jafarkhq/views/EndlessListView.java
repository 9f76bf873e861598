// Stand-in for JafarKhQ's EndlessListView (not served): a ListView with a load-more listener type.
package com.jafarkhq.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EndlessListView extends ListView {
    public EndlessListView(Context context) {
        super(context);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asked for more items when the list nears its end; returns whether more may follow. */
    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }
}
