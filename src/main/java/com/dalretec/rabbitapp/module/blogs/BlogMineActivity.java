/*
 * Hosts the current user's posts. The activity places MineListFragment in its container; the
 * fragment configures a DynamicListView with the activity, itself and the "mine" type, then
 * refreshes it. The fragment also receives the detail page's result and either patches a row or
 * reloads the list.
 */
package com.dalretec.rabbitapp.module.blogs;

import android.app.Activity;
import android.content.Intent;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.base.BaseMainFragment;
import com.dalretec.rabbitapp.module.dynamic.DynamicListView;
import com.pingan.baselibs.base.BaseActivity;

import permission.JsonUtil;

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
        // replace removes any fragment already in the container, so only one list is shown.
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
            // The list needs these fields before onRefresh, which initDo calls next.
            listView.mActivity = getActivity();
            listView.mFragment = this;
            listView.mType = "mine";
        }

        @Override
        public void initDo() {
            listView.onRefresh();
        }

        /**
         * 详情(DynamicListView 以 101 打开)返回: RESULT_OK 带回更新后的动态, 否则动态已删除, 刷新列表
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results for any other request code are ignored.
            if (requestCode != 101) return;
            if (resultCode == Activity.RESULT_OK && data != null) {
                int position = data.getIntExtra("from_tag", -1);
                DynamicModel blog = JsonUtil.fromJson(data.getStringExtra("data"), DynamicModel.class);
                if (blog != null && position >= 0 && position < listView.mAdapter.getData().size()) {
                    listView.mAdapter.getData().set(position, blog);
                    // Unlike BlogListFragment, no header count is added here, so the data position
                    // is used directly as the adapter position.
                    listView.mAdapter.notifyItemChanged(position);
                }
            } else {
                listView.onRefresh();
            }
        }
    }
}
