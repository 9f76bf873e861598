/*
 * Holds titled pages in two parallel lists that add keeps in step; each page's view is reused
 * rather than rebuilt, so instantiateItem moves it into the pager container.
 */
package app.upgrade;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;

/**
 * Pages of one game's results screen (result card, prize table, raffle), each a titled ListItem.
 */
public class TicketPagerAdapter extends PagerAdapter {

    private final List<String> titles = new ArrayList<String>();
    private final List<ListItem> pages = new ArrayList<ListItem>();

    /**
     * Returns this so pages can be chained; the order of calls is the tab order.
     */
    TicketPagerAdapter add(String title, ListItem page) {
        titles.add(title);
        pages.add(page);
        return this;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // A view may have only one parent; detaching it first avoids the error addView raises when
        // it is added again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the view itself.
        return view == object;
    }
}
