/*
 * Hosts the home screen's tabbed pager, where each tab entry from the init config becomes a child
 * list fragment and the selected tab's title is enlarged. Tab data comes first from the
 * Realm-stored InitConfig in onCreate. When that is absent or empty, initView starts a network
 * fetch that refills the adapter on success or shows a retry tip. Incoming one-to-one IM messages
 * become pop-up previews through showNewMessagePop. Whenever the fragment becomes visible,
 * refreshSettings reloads the verification tip, the video-call banner and the overlay-permission
 * banner, and the hidden state is passed on to the current tab's fragment.
 */
package com.dalretec.rabbitapp.module.home;

import response.ApiResult;
import subscriber.ApiSubscriber;
import subscriber.SimpleApiSubscriber;

import stats.Analytics;

import permission.ErrorToaster;
import permission.OverlayPermission;
import permission.PermissionUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.data.ApiRepository;
import app.data.InitRepository;
import app.data.SettingsApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.netease.nim.uikit.business.uinfo.RecentInfo;
import com.netease.nim.uikit.common.ui.dialog.PopNewMsgView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.pingan.baselibs.pagerfragment.BaseFragmentPagerAdapter;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;
import com.pingan.baselibs.pagerfragment.RealVisibleOnPageChangeListener;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.InitConfig_Tab;
import com.dalretec.modellib.data.model.SystemSettings;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.base.BaseMainFragment;
import com.dalretec.rabbitapp.module.MainActivity;

import io.realm.Realm;

import java.util.List;

import dialog.LoadingDialog;

import cache.UserCache;

/**
 * 首页-tab容器
 */
public class HomeFragment extends BaseMainFragment {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.rl_video_setting)
    public RelativeLayout rl_video_setting;
    @BindView(R.id.rl_alert_setting)
    public RelativeLayout rl_alert_setting;
    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.layout_video_verify_tip)
    public View layoutVideoVerifyTip;
    @BindView(R.id.btn_search)
    public View btnSearch;
    @BindView(R.id.tv_fail_tips)
    public View tv_fail_tips;
    @BindView(R.id.action_drag_iv)
    public View action_drag_iv;
    @BindView(R.id.pop_msg_view)
    public PopNewMsgView pop_msg_view;

    /**
     * Latest settings from fetchSettings. initView first sets an empty instance, so the
     * video-setting click has an object to read before any fetch returns.
     */
    public SystemSettings systemSettings;

    public TabPagerAdapter tabAdapter;
    public LoadingDialog loadingDialog;
    /**
     * Tab entries shown by the pager. onCreate fills it from Realm, or loadHomeConfig fills it
     * from the network; it stays null until one of them finds tabs.
     */
    public List<InitConfig_Tab> homeTabs = null;
    public InitConfig initConfig;
    /**
     * Index of the tab whose title is at size 20. The listeners shrink this one to 16 before
     * enlarging the new one.
     */
    public int currentTabIndex;
    /**
     * Last value passed to onHiddenChanged. onResume and refreshSettings skip their visible-only
     * work while it is true.
     */
    public boolean hidden;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initDo() {
    }

    /**
     * Builds the adapter with whatever tabs onCreate found. With none, it fetches the config;
     * otherwise it keeps every tab page alive by setting the offscreen limit to the tab count
     * (e.g. 3 tabs give a limit of 3).
     */
    @Override
    public void initView() {
        tabAdapter = new TabPagerAdapter();
        tabAdapter.setData(homeTabs);
        viewPager.setAdapter(tabAdapter);
        if (homeTabs == null || homeTabs.isEmpty()) {
            loadHomeConfig();
        } else {
            tv_fail_tips.setVisibility(View.GONE);
            viewPager.setOffscreenPageLimit(homeTabs.size());
        }

        // On any page change, shrinks the previous title to 16, enlarges the new one to 20, then
        // records the new index.
        viewPager.addOnPageChangeListener(new RealVisibleOnPageChangeListener(tabAdapter) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Tab 0 starts bold, so leaving it resets it to the normal face and size alone
                // marks the selection afterwards.
                if (currentTabIndex == 0) {
                    tabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT);
                }
                tabLayout.getTitleView(currentTabIndex).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
                currentTabIndex = position;
            }
        });
        // Title views exist only once the tab layout is bound to the pager, so this must come
        // before any getTitleView call.
        tabLayout.setViewPager(viewPager);
        //修改首项tab字体大小
        try {
            // Wrapped in try because, with no tabs loaded yet, there is no title view at index 0.
            TextView tab0TextView = tabLayout.getTitleView(0);
            tab0TextView.setTextSize(20);
            tab0TextView.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //tab点击事件，修改对应tab字体大小
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayout.getTitleView(currentTabIndex).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        tabLayout.setCurrentTab(0);
        tabLayout.setSelected(true);
        systemSettings = new SystemSettings();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the stored config before the view exists, so initView can show its tabs at once.
        // copyFromRealm detaches the object, so it and its hometab list stay usable after the
        // realm is closed below.
        Realm realm = Realm.getDefaultInstance();
        initConfig = realm.where(InitConfig.class).findFirst();
        if (initConfig != null) {
            initConfig = realm.copyFromRealm(initConfig);
        }
        if (initConfig != null) {
            homeTabs = initConfig.realmGet$hometab();
        }
        realm.close();
        //注册接受消息的监听
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(receiveMessageObserver, true);
    }

    /**
     * Registered in onCreate and removed in onDestroy. Only the first message of each batch is
     * checked, and it raises a pop-up only for a one-to-one session whose id is not one of the
     * four listed.
     */
    public Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages.size() > 0) {
                IMMessage imMessage = messages.get(0);
                if (imMessage.getSessionId().equals("1000") || imMessage.getSessionId().equals("10000") ||
                        imMessage.getSessionId().equals("10001") || imMessage.getSessionId().equals("10003")) {
                    return;
                }
                if (!imMessage.getSessionType().equals(SessionTypeEnum.P2P)) {
                    return;
                }
                final String accountId = imMessage.getFromAccount();
                showNewMessagePop(accountId);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销接受消息的监听
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(receiveMessageObserver, false);
    }

    /**
     * Passes the hidden state to the tab fragment now shown, guarded for an adapter with no pages.
     * On becoming visible it refreshes settings and resets the pop-up; the pop-up's inMain flag
     * always mirrors visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (tabAdapter != null && tabAdapter.getCount() > 0 && tabAdapter.getItem(currentTabIndex) != null) {
            tabAdapter.getItem(currentTabIndex).onHiddenChanged(hidden);
        }
        if (!hidden) {
            //切换到当前页面
            refreshSettings();
            if (pop_msg_view != null) {
                pop_msg_view.resetData();
            }
        }
        if (pop_msg_view != null) {
            pop_msg_view.inMain = !hidden;
        }
    }

    @Override
    public void onPause() {
        // Marks the pop-up as outside the main screen while paused. onResume sets it back only
        // when the fragment is not hidden.
        super.onPause();
        if (pop_msg_view != null) {
            pop_msg_view.inMain = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            //切换到当前页面
            refreshSettings();
            if (pop_msg_view != null) {
                pop_msg_view.resetData();
                pop_msg_view.inMain = true;
            }

            // Replaces the config loaded in onCreate with the cached one, so the prize icon shows
            // only when is_frist_pay is "1". A null cache result leaves the icon's visibility
            // unchanged.
            initConfig = UserCache.getInstance().getInitConfig();
            if (initConfig != null) {
                if ("1".equals(initConfig.realmGet$is_frist_pay())) {
                    action_drag_iv.setVisibility(View.VISIBLE);
                } else {
                    action_drag_iv.setVisibility(View.GONE);
                }
            }
            // Passes onResume to the selected tab's fragment, guarded because the fragment list is
            // empty until tabs load.
            if (tabAdapter != null && tabAdapter.getmFragmentList() != null && tabAdapter.getmFragmentList().size() > 0) {
                tabAdapter.getItem(tabLayout.getCurrentTab()).onResume();
            }
        }
        // Runs whether or not the fragment is hidden, so the overlay banner is rechecked on every
        // resume.
        updateAlertSettingVisibility();
    }

    /**
     * Asks MainActivity to refresh only while visible, then sets the verification tip from the
     * cached user. It is hidden once is_real_verifty is nonzero; otherwise it shows only when
     * videoVerifyTip is 1 (values 0 and 1 show it, 0 and 0 hide it).
     */
    @SuppressLint("CheckResult")
    public final void refreshSettings() {
        if (!hidden) {
            notifyMainActivity();
        }
        //未实名认证且需要提示时，显示视频认证入口
        UserInfo userInfo = ApiRepository.getCachedUserInfo();
        if (userInfo != null && layoutVideoVerifyTip != null) {
            if (userInfo.realmGet$is_real_verifty() != 0) {
                layoutVideoVerifyTip.setVisibility(View.GONE);
            } else {
                if (userInfo.realmGet$videoVerifyTip() == 1) {
                    layoutVideoVerifyTip.setVisibility(View.VISIBLE);
                } else {
                    layoutVideoVerifyTip.setVisibility(View.GONE);
                }
            }
        }
        // A callaccept of 2 shows the video banner and leaves the overlay banner untouched. Any
        // other value, a missing view or setting, or an error rechecks the overlay banner instead.
        SettingsApi.fetchSettings(false).subscribe(new ApiSubscriber<SystemSettings>() {
            @Override
            public void onError(String message) {
                updateAlertSettingVisibility();
            }

            @Override
            public void onSafeNext(SystemSettings settings) {
                systemSettings = settings;
                if (rl_video_setting != null && systemSettings != null) {
                    rl_video_setting.setVisibility(systemSettings.realmGet$callaccept() == 2 ? View.VISIBLE : View.GONE);
                    if (systemSettings.realmGet$callaccept() != 2) {
                        updateAlertSettingVisibility();
                    }
                } else {
                    updateAlertSettingVisibility();
                }
            }
        });
    }

    @TargetApi(23)
    public final void updateAlertSettingVisibility() {
        // Below API 23 overlay drawing needs no runtime grant, so the banner is left as it is;
        // from 23 on it shows while canDrawOverlays is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (rl_alert_setting != null) {
            boolean isVisible = !Settings.canDrawOverlays(getActivity());
            rl_alert_setting.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 接收到云信消息后数据
     *
     * @param accountId
     */
    public void showNewMessagePop(final String accountId) {

        // Stops when the IM user service returns no profile for the sender, so no pop-up appears.
        com.netease.nimlib.sdk.uinfo.model.UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accountId);
        if (userInfo == null) {
            return;
        }
        String avatar = userInfo.getAvatar();
        String nick = userInfo.getName();
        // The unread count is read inside a posted runnable. With no recent-contact record it
        // falls back to 1, so the preview always reports at least one message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(accountId, SessionTypeEnum.P2P);
                int unreadCount = 1;
                if (recentContact != null) {
                    unreadCount = recentContact.getUnreadCount();
                }
                RecentInfo info = new RecentInfo(avatar, nick, unreadCount, accountId);
                // pop_msg_view is a view, so the preview is added on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_msg_view.addNewMessage(info);
                    }
                });

            }
        });


    }

    /**
     * One handler for all seven clickable views bound in the view binding.
     */
    @OnClick({R.id.btn_search, R.id.btn_rank, R.id.layout_video_verify_tip, R.id.tv_fail_tips, R.id.rl_video_setting, R.id.rl_alert_setting, R.id.action_drag_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:

                router.PageRouter.openSearch(getActivity());
                Analytics.trackEvent(getContext(), "SearchBtn_Click");

                break;
            case R.id.btn_rank://排行榜
                router.PageRouter.openWebPage((Activity) getContext(), "https://app.example/user/topusers.php", "", true);
                break;
            case R.id.layout_video_verify_tip: //视频认证
                // The verify page opens only after camera, storage and audio permissions are
                // granted.
                PermissionUtils.requestCameraStorageAudio(getActivity(), getString(R.string.live_video_target), new PermissionUtils.RequestSuccessListener() {
                    @Override
                    public void onRequestSuccess() {
                        router.PageRouter.openVideoVerify(getActivity());
                    }
                });

                break;
            case R.id.tv_fail_tips:
                // The fail tip doubles as the retry button for the tab config fetch.
                loadHomeConfig();
                break;
            case R.id.rl_video_setting:
                // Toggles acceptance. A current callaccept of 1 sends 2; any other value,
                // including the 2 that made this banner visible, sends 1. The call type is passed
                // as null.
                setVideoSetting(null, systemSettings.realmGet$callaccept() == 1 ? 2 : 1);
                break;
            case R.id.rl_alert_setting:
                OverlayPermission.requestOverlay(getActivity());
                break;
            case R.id.action_drag_iv:
                // initConfig comes from onResume or loadHomeConfig, which can leave it null while
                // the icon is still visible.
                if (initConfig != null) {
                    router.PageRouter.openWebPage(getActivity(), initConfig.realmGet$prize_url(), null, true);
                }
                break;
            default:
        }
    }

    /**
     * Shows a loading dialog for the update. On success it hides the video banner, rechecks the
     * overlay banner and flags MainActivity, which the context is cast to, for a later refresh.
     * Both outcomes close the dialog.
     */
    public void setVideoSetting(Integer callType, Integer callAccept) {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        SettingsApi.updateVideoSetting(callType, callAccept, null, null).subscribe(new SimpleApiSubscriber<ApiResult>() {
            @Override
            public void onError(String errorMessage) {
                ErrorToaster.show(R.string.set_failed);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ApiResult bean) {
                ErrorToaster.show(R.string.set_success);
                rl_video_setting.setVisibility(View.GONE);
                updateAlertSettingVisibility();
                loadingDialog.dismiss();
                ((MainActivity) getContext()).setNeedRefresh(true);
            }
        });


    }

    /**
     * Fetches InitConfig behind a loading dialog. With tabs in the result it refills the adapter
     * and titles, hides the retry tip and widens the offscreen limit; an error or empty tab list
     * shows the tip instead. initConfig is replaced even by a null result, while homeTabs then
     * keeps its old value.
     */
    public final void loadHomeConfig() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        InitRepository.fetchInitConfig().subscribe(new SimpleApiSubscriber<InitConfig>() {
            @Override
            public void onError(String errorMessage) {
                tv_fail_tips.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(InitConfig entity) {
                if (entity != null) {
                    homeTabs = entity.realmGet$hometab();
                }
                initConfig = entity;
                if (homeTabs == null || homeTabs.isEmpty()) {
                    tv_fail_tips.setVisibility(View.VISIBLE);
                } else {
                    tabAdapter.setData(homeTabs);
                    tabAdapter.notifyDataSetChanged();
                    tabLayout.notifyDataSetChanged();
                    tv_fail_tips.setVisibility(View.GONE);
                    viewPager.setOffscreenPageLimit(homeTabs.size());
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity.
     */
    public void notifyMainActivity() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshMain();
        }
    }

    public class TabPagerAdapter extends BaseFragmentPagerAdapter<InitConfig_Tab> {

        public TabPagerAdapter() {
            // Uses the child fragment manager, so tab fragments are owned by this fragment.
            super(HomeFragment.this.getActivity(), HomeFragment.this.getChildFragmentManager());
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int pos) {
            return getData(pos).realmGet$title();
        }

        /**
         * Tab 0 uses NewFriendListFragment and later tabs use FriendListFragment. Both get
         * arguments from FriendListFragment.buildArguments: the tab name; 3 when the literal
         * "discovery" ends with that name (e.g. name "discovery" gives 3), else 2; the 1-based tab
         * number; and the tab style. Only tab 0 passes true as the last newInstance argument.
         */
        @Override
        public Fragment generateFragment(int pos, InitConfig_Tab bean) {
            Class<?> fragment = pos == 0 ? NewFriendListFragment.class : FriendListFragment.class;
            Bundle data = FriendListFragment.buildArguments(bean.realmGet$name(), "discovery".endsWith(bean.realmGet$name()) ? 3 : 2,
                    pos + 1, bean.realmGet$style());
            return BasePagerFragment.newInstance(mContext, fragment, data, pos == 0);
        }

    }

}
