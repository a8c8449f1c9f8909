/*
 * Main activity that goes to login when no login is cached. Otherwise it builds one tab view per
 * TABS entry and creates each tab fragment the first time that tab is selected; later switches
 * hide one fragment and show another in a single transaction. It also wires BlogNotifyManager's
 * badge count into the community tab label, starts the upgrade check in initDo, and refreshes
 * MineFragment on request or on the next resume.
 */
package com.dalretec.rabbitapp.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.InitConfig_Upgrade;
import com.dalretec.rabbitapp.module.blogs.BlogFragment;
import com.dalretec.rabbitapp.module.blogs.BlogNotifyManager;
import com.dalretec.rabbitapp.module.home.HomeFragment;
import com.dalretec.rabbitapp.module.mine.MineFragment;
import com.dalretec.rabbitapp.module.video.VideoPagerFragment;
import com.dalretec.rabbitapp.mvp.presenter.UpgradePresenter;
import com.pingan.baselibs.base.BaseActivity;

import android.os.Bundle;

import JalviVel.UpgradeView;
import app.data.ApiRepository;
import app.data.InitRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permission.ErrorToaster;
import router.PageRouter;
import subscriber.SimpleApiSubscriber;

/**
 * The main screen: a bottom tab bar over the tab pages, shown and hidden as tabs are switched.
 * HomeFragment asks it to refresh through {@link #refreshMain()} and flags a refresh for the next
 * resume with {@link #setNeedRefresh(boolean)}. It also runs the upgrade check.
 */
public class MainActivity extends BaseActivity implements UpgradeView {

    /**
     * 底部tab：标题和页面，加一个tab就加一行
     */
    public static final Tab[] TABS = {
            new Tab(R.string.main_tab_home, HomeFragment.class),
            new Tab(R.string.main_tab_community, BlogFragment.class),
            new Tab(R.string.main_tab_video, VideoPagerFragment.class),
            new Tab(R.string.main_tab_mine, MineFragment.class),
    };

    /**
     * Set through setNeedRefresh and used once by onResume, which clears it before refreshing.
     */
    public boolean needRefresh;
    /**
     * -1 means no tab is selected yet, so the first switchTab call skips the hide step.
     */
    public int currentTab = -1;
    /**
     * Same order and length as TABS; a slot stays null until that tab is first selected.
     */
    public Fragment[] fragments = new Fragment[TABS.length];
    public ViewGroup tabBar;
    /**
     * The tab view for the BlogFragment entry, whose label the badge listener rewrites; it stays
     * null if TABS holds no BlogFragment.
     */
    public TextView communityTab;
    public UpgradePresenter upgradePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 未登录: the login screen instead
        if (ApiRepository.getCachedLoginInfo() == null) {
            // super.onCreate still runs after finish(), so initView and initDo each check
            // isFinishing to skip their work.
            PageRouter.openLogin(this);
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        // The title and the init config load both run before the isFinishing check, so they happen
        // even when the activity is on its way to login.
        setTitle(R.string.app_name);
        // The init config (tabs, switches) is loaded once and cached for the screens.
        InitRepository.loadInitConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<com.dalretec.modellib.data.model.InitConfig>());
        if (isFinishing()) {
            return; // 未登录: nothing to build, the login screen opens instead
        }
        tabBar = findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < TABS.length; i++) {
            // Copied to a final local so each click listener captures its own tab index.
            final int index = i;
            // Inflated with attachToRoot false and added below, so the tab gets layout params from
            // tabBar.
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(TABS[i].title);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
            tabBar.addView(tab);
            // Matches by fragment class rather than by position, so reordering TABS keeps the
            // badge on the community tab.
            if (TABS[i].fragment == BlogFragment.class) communityTab = tab;
        }
        // Must follow the loop, because switchTab reads the tab views out of tabBar by index.
        switchTab(0);
        // 动态提醒从登录起就收: 社区tab上显示未读数
        BlogNotifyManager notifyManager = BlogNotifyManager.getInstance();
        // getCachedLoginInfo is non-null here, since without a login the activity is finishing and
        // initView has already returned.
        notifyManager.userId = ApiRepository.getCachedLoginInfo().realmGet$userid();
        notifyManager.badgeListener = new BlogNotifyManager.BadgeCountListener() {
            @Override
            public void onBadgeCountChanged(int badgeCount) {
                String title = getString(R.string.main_tab_community);
                // Example: a badge count of 3 formats main_tab_badge with the community title and
                // 3, while a count of 0 or less restores the plain title.
                communityTab.setText(badgeCount > 0 ? getString(R.string.main_tab_badge, title, badgeCount) : title);
            }
        };
    }

    @Override
    public void initDo() {
        if (isFinishing()) {
            return;
        }
        upgradePresenter = new UpgradePresenter(this);
        upgradePresenter.checkUpgrade();
    }

    /**
     * 页面第一次选中时创建，之后只切换显示
     */
    public void switchTab(int index) {
        // Reselecting the current tab does nothing, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, while currentTab is still -1.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabBar.getChildAt(currentTab).setSelected(false);
        }
        if (fragments[index] == null) {
            // Created from the class name in TABS and kept in fragments, so later selections only
            // call show on it.
            fragments[index] = Fragment.instantiate(this, TABS[index].fragment.getName());
            transaction.add(R.id.fl_main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Runs synchronously and is allowed after onSaveInstanceState, so the fragment is already
        // added or shown when the selected state and currentTab are updated.
        transaction.commitNowAllowingStateLoss();
        tabBar.getChildAt(index).setSelected(true);
        currentTab = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so one request leads to exactly one refresh.
        if (needRefresh) {
            needRefresh = false;
            refreshMain();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 重新加载当前用户（"我的"页已创建时）
     */
    public void refreshMain() {
        // Only a MineFragment that has a view gets refreshed; an unselected tab's null slot fails
        // instanceof, while a hidden tab with a view is still refreshed.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MineFragment && fragment.getView() != null) {
                ((MineFragment) fragment).refresh();
            }
        }
    }

    /**
     * 服务端版本比本机新时提示升级
     */
    @Override
    public void showUpgradeInfo(final InitConfig_Upgrade upgrade) {
        // Example: a server version_code of 12 against an installed 11 shows the dialog, while 11
        // or lower, or a null upgrade, returns without a prompt.
        if (upgrade == null || upgrade.version_code <= getVersionCode()) {
            return;
        }
        // The negative button has no action and only closes the dialog; the positive button opens
        // upgrade.url as a web page through PageRouter.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upgrade_title, upgrade.version_name))
                .setMessage(upgrade.content)
                .setNegativeButton(R.string.upgrade_later, null)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        router.PageRouter.openWebPage(MainActivity.this, upgrade.url, null, true);
                    }
                })
                .show();
    }

    public int getVersionCode() {
        try {
            // A failed lookup returns 0, so any positive server version then counts as newer.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onTipMsg(String msg) {
        // Messages from the presenter are shown through ErrorToaster.
        ErrorToaster.show(msg);
    }

    /**
     * One tab: a string resource id for its label and the fragment class that is instantiated when
     * the tab is first selected.
     */
    public static class Tab {
        public int title;
        public Class<? extends Fragment> fragment;

        public Tab(int title, Class<? extends Fragment> fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
