// Stand-in for ViewPagerIndicator's TitlePageIndicator (not served for androidx).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws the current page's title in the middle, its neighbours' at the sides, and an underline; a
 * tap on a side title moves the pager there.
 */
public class TitlePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            invalidate();
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public int getCurrentItem() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() * 2);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        int w = getWidth();
        for (int offset = -1; offset <= 1; offset++) {
            int page = currentPage + offset;
            if (page < 0 || page >= adapter.getCount()) {
                continue;
            }
            CharSequence title = adapter.getPageTitle(page);
            paint.setColor(offset == 0 ? Color.WHITE : Color.LTGRAY);
            paint.setFakeBoldText(offset == 0);
            canvas.drawText(title == null ? "" : title.toString(), w / 2f + offset * w / 3f, y, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(w / 3f, getHeight() - 4, 2 * w / 3f, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager == null || event.getAction() != MotionEvent.ACTION_UP) {
            return viewPager != null;
        }
        if (event.getX() < getWidth() / 3f && currentPage > 0) {
            setCurrentItem(currentPage - 1);
        } else if (event.getX() > 2 * getWidth() / 3f && currentPage < viewPager.getAdapter().getCount() - 1) {
            setCurrentItem(currentPage + 1);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
