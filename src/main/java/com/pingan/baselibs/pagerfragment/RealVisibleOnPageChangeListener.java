package com.pingan.baselibs.pagerfragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the adapter's pages which one is selected, so each BasePagerFragment can report when it
 * is really visible.
 */
public class RealVisibleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public BaseFragmentPagerAdapter adapter;

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < adapter.getmFragmentList().size(); i++) {
            Object fragment = adapter.getmFragmentList().get(i);
            if (fragment instanceof BasePagerFragment) {
                ((BasePagerFragment) fragment).setPageSelected(i == position);
            }
        }
    }
}
