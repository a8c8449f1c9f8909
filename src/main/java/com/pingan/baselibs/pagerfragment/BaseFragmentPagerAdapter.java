package com.pingan.baselibs.pagerfragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per data item; each page's fragment is made once by generateFragment and kept.
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    protected Context mContext;
    public List<T> mData = new ArrayList<>();
    public List<Fragment> mFragmentList = new ArrayList<>();

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public abstract Fragment generateFragment(int position, T data);

    /**
     * Replaces the data; null means no pages. The caller calls notifyDataSetChanged().
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mFragmentList.clear();
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public List<Fragment> getmFragmentList() {
        return mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        while (mFragmentList.size() <= position) {
            mFragmentList.add(null);
        }
        Fragment fragment = mFragmentList.get(position);
        if (fragment == null) {
            fragment = generateFragment(position, mData.get(position));
            mFragmentList.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
