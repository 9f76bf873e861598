// Stand-in for ViewPagerIndicator's PageIndicator (not served for androidx): an indicator bound to a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);
}
