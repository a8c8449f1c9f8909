/*
 * Hosts the community page: a SlidingTabLayout over a ViewPager whose pages are BlogListFragment
 * instances, one per blog tab in the init config. onCreate reads the tabs from the locally stored
 * InitConfig; initView builds the pager from them, or fetches the config through loadTabs when
 * none are stored, showing tv_fail_tips as a retry control on failure. The fragment also registers
 * with BlogNotifyManager to show a notice bar and an unread badge on the follow tab, which is
 * cleared when a list reports a refresh. The selected title is drawn at 20sp and the others at
 * 16sp, tracked through currentTab.
 */
package com.dalretec.rabbitapp.module.blogs;

import router.PageRouter;

import image.ImageLoader;

import subscriber.SimpleApiSubscriber;

import app.data.InitRepository;

import dialog.LoadingDialog;

import com.flyco.tablayout.listener.OnTabSelectListener;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.rabbit.custommsg.msg.ToolTipsMsg;
import com.pingan.baselibs.pagerfragment.BaseFragmentPagerAdapter;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;
import com.pingan.baselibs.pagerfragment.RealVisibleOnPageChangeListener;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.InitConfig_Tab;
import com.dalretec.rabbitapp.base.BaseMainFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

public class BlogFragment extends BaseMainFragment implements TabLayout.OnTabSelectedListener, BlogListCallback,
        BlogNotifyManager.BlogNotifyListener {
    /**
     * Index of the page last reported by onPageSelected, starting at 0; title sizing and
     * shouldRefresh both compare against it.
     */
    public int currentTab;
    /**
     * Set in generateFragment when a tab named "follow" is built; it stays 0 when no such tab
     * exists, so badge calls then target the first tab.
     */
    public int followTabIndex; // 关注页下标
    public BlogTabPagerAdapter pagerAdapter;
    public List<InitConfig_Tab> blogTabs = null;

    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tv_fail_tips)
    public View tv_fail_tips;
    @BindView(R.id.ll_news_tips)
    public LinearLayout ll_news_tips;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_top_unread)
    public TextView tv_top_unread;
    @BindView(R.id.btn_mine)
    public ImageView btn_mine;
    @BindView(R.id.btn_send)
    public View btn_send;

    public LoadingDialog loadingDialog;
    /**
     * Starts true and mirrors onHiddenChanged; onResume replays the visible state only when it is
     * false.
     */
    public boolean hidden = true;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initDo() {

    }

    @Override
    public void onItemChanged(BlogListFragment activeFragment, int adapterPosition) {
    }

    @Override
    public void onRefresh() {
        // Setting the count to 0 and then hiding clears the follow tab badge; the stored focus
        // count is cleared too, so generateFragment later shows 0.
        tabLayout.showMsg(followTabIndex, 0);
        tabLayout.hideMsg(followTabIndex);

        tabLayout.setMsgMargin(followTabIndex, 15, 8);

        // 清除关注统计
        BlogNotifyManager.getInstance().clearFocusCount();
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public boolean shouldPreload() {
        return false;
    }

    @OnClick({R.id.tv_fail_tips, R.id.ll_news_tips, R.id.btn_mine, R.id.btn_send})
    public void onViewClicked(View view) {
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_fail_tips:
                loadTabs();
                break;
            case R.id.btn_send://   发布动态
                openSendBlog();
                break;
            case R.id.ll_news_tips://   动态通知
                // Clears the stored notice in BlogNotifyManager as well as hiding the bar before
                // opening the news list.
                BlogNotifyManager.getInstance().clearTip();
                ll_news_tips.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), BlogNewsActivity.class));
                break;
            case R.id.btn_mine://   我的
                startActivity(new Intent(getActivity(), BlogMineActivity.class));
                break;
        }
    }

    public final void openSendBlog() {
        PageRouter.openBlogSend(getActivity(), 2);
    }

    @Override
    public void initView() {
        // blogTabs is whatever onCreate read and may be null or empty here; loadTabs fills the
        // adapter later in that case.
        pagerAdapter = new BlogTabPagerAdapter();
        pagerAdapter.setData(blogTabs);
        viewPager.setAdapter(pagerAdapter);
        if (blogTabs == null || blogTabs.isEmpty()) {
            loadTabs();
        } else {
            tv_fail_tips.setVisibility(View.GONE);
            // An offscreen limit equal to the tab count keeps every page fragment alive once it is
            // created.
            viewPager.setOffscreenPageLimit(blogTabs.size());
        }
        // Shrinks the previous title to 16sp and enlarges the new one to 20sp; only tab 0 loses
        // its bold face, since only tab 0 is made bold in initView and loadTabs.
        viewPager.addOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (currentTab == 0) {
                    tabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT);
                }
                tabLayout.getTitleView(currentTab).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
                currentTab = position;
            }
        });

        tabLayout.setViewPager(viewPager);
        // Makes the first title large and bold; any exception here is printed and ignored so
        // initView carries on.
        try {
            TextView textView = tabLayout.getTitleView(0);
            textView.setTextSize(20);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Resizes titles on a tab tap as well, while currentTab itself is updated only by
                // onPageSelected.
                tabLayout.getTitleView(currentTab).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setCurrentTab(0);
        tabLayout.setSelected(true);

        // 绑定动态的提示信息
        BlogNotifyManager.getInstance().attachListener(this);
    }

    @Override
    public void onTipChanged(ToolTipsMsg tip) {
        // A null tip leaves the bar unchanged; otherwise the bar shows the tip's avatar, text and
        // unread number.
        if (tip == null) return;
        ll_news_tips.setVisibility(View.VISIBLE);

        ImageLoader.loadAvatar(tip.avatar, iv_head);
        tv_tips.setText(tip.content);
        tv_top_unread.setText(String.valueOf(tip.number));
    }

    @Override
    public boolean shouldRefresh(int unread) {
        // Returns false without showing a badge when the follow page is on screen; otherwise puts
        // the unread count on the follow tab and returns true.
        if (currentTab == followTabIndex) {
            // 当前页面正好是关注页面, 不显示关注页面的消息
            return false;
        }

        tabLayout.showMsg(followTabIndex, unread);

        tabLayout.setMsgMargin(followTabIndex, 15, 8);
        return true;
    }

    public final void loadTabs() {
        // A new dialog is created on each call, including each retry from tv_fail_tips.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        // Fetched on the io scheduler and delivered on the main thread, so both callbacks can
        // update views directly.
        InitRepository.fetchInitConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<InitConfig>() {
            @Override
            public void onError(String errorMsg) {
                tv_fail_tips.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(InitConfig initConfig) {
                if (initConfig != null) {
                    // A null config keeps the previous blogTabs, and an empty or missing list
                    // shows the retry tips.
                    blogTabs = initConfig.realmGet$blogtab();
                }
                if (blogTabs == null || blogTabs.isEmpty()) {
                    tv_fail_tips.setVisibility(View.VISIBLE);
                } else {
                    pagerAdapter.setData(blogTabs);
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.notifyDataSetChanged();
                    // Restyles the first title as selected, matching initView.
                    tabLayout.getTitleView(0).setTextSize(20);
                    tabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);

                    tv_fail_tips.setVisibility(View.GONE);
                    viewPager.setOffscreenPageLimit(blogTabs.size());
                }
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // copyFromRealm detaches the config so blogTabs stays readable after the realm is closed
        // below.
        Realm realm = Realm.getDefaultInstance();
        InitConfig initConfig = realm.where(InitConfig.class).findFirst();
        if (initConfig != null) {
            initConfig = realm.copyFromRealm(initConfig);
        }
        if (initConfig != null) {
            blogTabs = initConfig.realmGet$blogtab();
        }
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replaces the listener registered in initView with null when the fragment is destroyed.
        BlogNotifyManager.getInstance().attachListener(null);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        hidden = isHidden;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume while visible, onHiddenChanged(false) is called again, which here sets hidden
        // to false once more.
        if (!hidden) {
            // 如果窗口是显示状态, 执行相应的显示操作
            onHiddenChanged(false);
        }
    }

    public class BlogTabPagerAdapter extends BaseFragmentPagerAdapter<InitConfig_Tab> {
        public BlogTabPagerAdapter() {
            super(BlogFragment.this.getActivity(), BlogFragment.this.getChildFragmentManager());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return getData(position).realmGet$title();
        }

        @Override
        public Fragment generateFragment(int position, InitConfig_Tab obj) {
            // Besides building the page, records the follow tab's index and shows the stored focus
            // count on its badge; this runs only when the pager creates that fragment.
            if ("follow".equals(obj.realmGet$name())) {
                // 关注页面
                int unreadCount = BlogNotifyManager.getInstance().getFocusCount();
                tabLayout.showMsg(position, unreadCount);
                tabLayout.setMsgMargin(position, 15, 8);

                followTabIndex = position;
            }

            // Only the fragment at position 0 is flagged as first for
            // BasePagerFragment.newInstance.
            boolean isFirstFragment = (position == 0);

            Bundle args = new Bundle();
            // The tab name goes to the list fragment under the "type" key.
            args.putString("type", obj.realmGet$name());

            BlogListFragment listFragment = BasePagerFragment.newInstance(mContext, BlogListFragment.class, args, isFirstFragment);
            // Registers this fragment as the list's BlogListCallback, whose onRefresh here clears
            // the follow badge.
            listFragment.setCallback(BlogFragment.this);

            return listFragment;
        }
    }
}
