/*
 * Builds the Mine tab: cached nickname, avatar and user id, an extra-info line, and a menu of
 * fixed rows followed by rows the presenter loads. initView adds the fixed rows and records the
 * child count. showMineMenu later uses that count to replace only the loaded rows. refresh asks
 * MinePresenter for the menu and, when a login is cached, for the user's extra info; when that
 * info arrives, the user block is redrawn.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.chat.muliao.R;
import router.PageRouter;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.MineMenuEntity;
import com.dalretec.modellib.data.model.UserExtInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.base.BaseMainFragment;
import com.dalretec.rabbitapp.mvp.presenter.MinePresenter;

import JalviVel.MineView;
import app.action.LogUploadAction;
import app.data.ApiRepository;
import image.ImageLoader;

/**
 * "我的"tab：当前用户、用户额外信息和菜单（本地入口在前，服务端下发的在后）
 */
public class MineFragment extends BaseMainFragment implements MineView {

    @BindView(R.id.iv_avatar)
    public ImageView iv_avatar;
    @BindView(R.id.tv_nick)
    public TextView tv_nick;
    @BindView(R.id.tv_user_id)
    public TextView tv_user_id;
    @BindView(R.id.tv_user_ext)
    public TextView tv_user_ext;
    @BindView(R.id.ll_menu)
    public ViewGroup ll_menu;

    public MinePresenter presenter;
    /**
     * Number of ll_menu children present before any loaded rows; children from this index on are
     * the ones showMineMenu replaces.
     */
    public int localMenuCount;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        presenter = new MinePresenter(this);
        addLocalMenu();
        // Taken only after addLocalMenu, so every row present at this point, fixed entries
        // included, stays when loaded rows are replaced.
        localMenuCount = ll_menu.getChildCount();
        showUser();
    }

    @Override
    public void initDo() {
        refresh();
    }

    /**
     * 本地菜单：每个功能入口一行 addMenu(标题, 点击)
     */
    public void addLocalMenu() {
        // Rows appear in call order, so this order is the on-screen order of the fixed entries.
        addMenu(getString(R.string.club_mine_entry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openClub(getActivity(), null);
            }
        });
        addMenu(getString(R.string.mine_say_hello), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openSetSayHello(getActivity());
            }
        });
        addMenu(getString(R.string.mine_real_verify), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openVideoVerify(getActivity());
            }
        });
        addMenu(getString(R.string.mine_album), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openDatingAlbum(getActivity());
            }
        });
        addMenu(getString(R.string.mine_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openMyAccount(getActivity());
            }
        });
        addMenu(getString(R.string.mine_charge), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openCharge(getActivity());
            }
        });
        addMenu(getString(R.string.mine_log_upload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log upload runs an action directly instead of opening a page.
                LogUploadAction.create(getActivity()).execute();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    public View addMenu(String title, View.OnClickListener listener) {
        // Inflating against ll_menu without attaching gives the row its layout params; addView
        // then appends it at the end.
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_mine_menu, ll_menu, false);
        item.setText(title);
        item.setOnClickListener(listener);
        ll_menu.addView(item);
        return item;
    }

    /**
     * 重新加载菜单和用户（用户缓存后再取额外信息）
     */
    public void refresh() {
        presenter.loadMineMenu();
        LoginInfo loginInfo = ApiRepository.getCachedLoginInfo();
        // Without a cached login there is no user id, so only the menu is requested.
        if (loginInfo != null) {
            presenter.loadUserInfo(loginInfo.realmGet$userid());
        }
    }

    public void showUser() {
        UserInfo userInfo = ApiRepository.getCachedUserInfo();
        LoginInfo loginInfo = ApiRepository.getCachedLoginInfo();
        // Each part is filled only when its cache entry exists, so a missing user or login leaves
        // the old text in place.
        if (userInfo != null) {
            tv_nick.setText(userInfo.realmGet$nickname());
            ImageLoader.loadAvatar(userInfo.realmGet$avatar(), iv_avatar);
        }
        if (loginInfo != null) {
            tv_user_id.setText(getString(R.string.mine_user_id, loginInfo.realmGet$userid()));
        }
    }

    @Override
    public void showUserExtInfo(UserExtInfo info) {
        // Re-reads the cache first, so user data cached since the last draw appears together with
        // the extra info. A null info leaves the extra line unchanged.
        showUser();
        if (info != null) {
            tv_user_ext.setText(getString(R.string.mine_user_ext, info.follow_num, info.fans_num, info.visitor_num));
        }
    }

    /**
     * 服务端菜单每次替换，本地菜单保留
     */
    @Override
    public void showMineMenu(MineMenuEntity entity) {
        // With 7 fixed rows and 3 loaded ones, getChildCount is 10 and removeViews(7, 3) drops the
        // loaded rows. When no rows have been loaded yet, the count is 0 and nothing is removed.
        ll_menu.removeViews(localMenuCount, ll_menu.getChildCount() - localMenuCount);
        // A null entity or menu list leaves only the fixed rows.
        if (entity == null || entity.menu == null) {
            return;
        }
        for (final MineMenuEntity.Menu menu : entity.menu) {
            addMenu(menu.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row opens its own url, with its title as the page title.
                    router.PageRouter.openWebPage(getActivity(), menu.url, menu.title, true);
                }
            });
        }
    }
}
