package kr.co.belrolor.bookple.widget.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator bound to an androidx ViewPager. It listens to the pager itself; a listener
 * that also wants the page changes is set on the indicator.
 */
public interface PageIndicator2 extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager pager);

    void setViewPager(ViewPager pager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
