package com.dalretec.rabbitapp.module.blogs;


import cn.chat.muliao.R;

import com.dalretec.rabbitapp.base.BaseMainFragment;
import com.dalretec.rabbitapp.module.dynamic.DynamicListView;
import com.pingan.baselibs.base.BaseActivity;

/**
 * 我的动态: 当前用户发布的动态列表("mine")
 */
public class BlogMineActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_blog_container;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.blog_mine_title));
    }

    @Override
    public void initDo() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MineListFragment()).commit();
    }

    /**
     * DynamicListView 要一个 BaseMainFragment 来打开详情
     */
    public static class MineListFragment extends BaseMainFragment {
        public DynamicListView listView;

        @Override
        public int getContentViewId() {
            return R.layout.fragment_blog_mine;
        }

        @Override
        public boolean shouldPreload() {
            return false;
        }

        @Override
        public void initView() {
            listView = getView().findViewById(R.id.dynamicListView);
            listView.mActivity = getActivity();
            listView.mFragment = this;
            listView.mType = "mine";
        }

        @Override
        public void initDo() {
            listView.onRefresh();
        }
    }
}
