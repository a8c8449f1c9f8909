/*
 * Lists a club's applications and invitations. It reads the room id from the extra key that
 * ClubActivity defines and asks ClubPresenter for the list. showApplyList inflates one text row
 * per entry, showing the user's nickname and a status label.
 */
package com.dalretec.rabbitapp.module.club;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalretec.modellib.data.model.club.ClubApplyInfo;
import com.dalretec.rabbitapp.mvp.presenter.ClubPresenter;
import com.pingan.baselibs.base.BaseActivity;

import java.util.List;

import JalviVel.ClubApplyView;
import cn.chat.muliao.R;
import permission.ErrorToaster;

/**
 * 战队的邀请/申请列表
 */
public class ClubApplyActivity extends BaseActivity implements ClubApplyView {

    public ViewGroup ll_apply_list;
    public ClubPresenter presenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_club_apply;
    }

    @Override
    public void initView() {
        setTitle(R.string.club_apply_list);
        setBack();
        ll_apply_list = findViewById(R.id.ll_apply_list);
        presenter = new ClubPresenter(this);
    }

    @Override
    public void initDo() {
        presenter.loadClubApplyList(getIntent().getStringExtra(ClubActivity.EXTRA_ROOM_ID));
    }

    @Override
    public void showApplyList(List<ClubApplyInfo> applyList) {
        // Each delivery rebuilds the rows from scratch, so loading again does not duplicate them.
        ll_apply_list.removeAllViews();
        String[] status = getResources().getStringArray(R.array.club_status);
        for (ClubApplyInfo info : applyList) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_club_apply, ll_apply_list, false);
            // info.status is an index into the club_status array, so it must lie between 0 and
            // that array's length minus one; for example, status 1 shows the second label.
            item.setText(getString(R.string.club_apply_item, info.nickname, status[info.status]));
            ll_apply_list.addView(item);
        }
    }

    @Override
    public void showApplyResult(String msg, int applyId) {
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
