/*
 * Shows raffle entry strings one per row; entries are copied into a new list, so append and
 * filtering never change the caller's list.
 */
package app.upgrade;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a draw's raffle list ("number:prize"), filterable by the search box.
 */
public class RaffleAdapter extends ArrayAdapter<String> {

    public RaffleAdapter(Context context, List<String> entries) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<String>(entries));
    }

    public void append(List<String> entries) {
        addAll(entries);
    }
}
