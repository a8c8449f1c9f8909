/*
 * Sets up the greeting settings screen, with one tab page for each of text, audio and image
 * greetings. The adapter turns each TYPES entry into a SetSayHelloListFragment whose bundle
 * carries that type, and takes each tab title from TITLES at the same index. The pager is then
 * bound to the SlidingTabLayout so tabs and pages move together.
 */
package com.dalretec.rabbitapp.module.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.pagerfragment.BaseFragmentPagerAdapter;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;
import com.pingan.baselibs.pagerfragment.RealVisibleOnPageChangeListener;

import java.util.Arrays;

import cn.chat.muliao.R;

/**
 * 打招呼设置：文字、语音、图片三页，每页一个 SetSayHelloListFragment
 */
public class SetSayHelloActivity extends BaseActivity {

    /**
     * TYPES and TITLES are parallel arrays: index i gives page i both its type and its tab title,
     * so both must keep the same length and order.
     */
    public static final String[] TYPES = {"text", "audio", "img"};
    public static final int[] TITLES = {R.string.set_say_hello_tab_text, R.string.set_say_hello_tab_audio, R.string.set_say_hello_tab_img};

    public ViewPager viewPager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_say_hello;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.set_say_hello_title);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initDo() {
        BaseFragmentPagerAdapter<String> adapter = new BaseFragmentPagerAdapter<String>(this, getSupportFragmentManager()) {
            @Override
            public Fragment generateFragment(int position, String type) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // Each page gets a new bundle holding its type under "type"; only the first page
                // (position 0) passes true as the last argument.
                return BasePagerFragment.newInstance(mContext, SetSayHelloListFragment.class, bundle, position == 0);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        };
        adapter.setData(Arrays.asList(TYPES));
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(TYPES.length);
        viewPager.addOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
        ((SlidingTabLayout) findViewById(R.id.tab_layout)).setViewPager(viewPager);
    }
}
