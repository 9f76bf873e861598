/*
 * Implementations build and return the view that displays them.
 */
package items;

import android.view.View;

/**
 * A page or row that builds its own view (result cards, prize tables, the raffle page).
 */
public interface ListItem {
    View getView();
}
