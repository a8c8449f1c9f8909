/*
 * A dialog fragment that shows who invited the user to which club and sends the user's answer
 * through ClubPresenter. setInviteInfo has to be called before the view is created, because
 * onViewCreated reads the inviter's nickname and room name from inviteInfo. Both buttons send the
 * invite id together with a status code. The presenter's reply arrives in showApplyResult, which
 * toasts, opens the club by room id only on agree, and then dismisses. The presenter is created in
 * init and detached in onDestroyView.
 */
package com.dalretec.rabbitapp.module.club;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalretec.modellib.data.model.club.ClubApplyInfo;
import com.dalretec.modellib.data.model.club.ClubInviteDetailInfo;
import com.dalretec.rabbitapp.mvp.presenter.ClubPresenter;
import com.pingan.baselibs.base.BaseDialogFragment;

import java.util.List;

import JalviVel.ClubApplyView;
import cn.chat.muliao.R;
import permission.ErrorToaster;
import router.PageRouter;

/**
 * 战队邀请：加入（打开战队）或拒绝
 */
public class ClubInvitationDialog extends BaseDialogFragment implements ClubApplyView, View.OnClickListener {

    /**
     * Status codes sent to the server. "1" means join and "2" means decline, and each is also sent
     * parsed as an int.
     */
    public static final String AGREE = "1";
    public static final String REFUSE = "2";

    public ClubInviteDetailInfo inviteInfo;
    public ClubPresenter presenter;

    /**
     * Returns this so the call can be chained before show. Without it, inviteInfo is null and
     * onViewCreated throws.
     */
    public ClubInvitationDialog setInviteInfo(ClubInviteDetailInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_club_invitation;
    }

    @Override
    public void init() {
        presenter = new ClubPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_invite_info)).setText(
                getString(R.string.club_invite_info, inviteInfo.nickname, inviteInfo.room_name));
        view.findViewById(R.id.btn_invite_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_invite_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the agree button counts as refuse. For example, agree sends
        // ("1", 1) and refuse sends ("2", 2).
        String status = v.getId() == R.id.btn_invite_agree ? AGREE : REFUSE;
        presenter.checkClubInvite(inviteInfo.inviteid, status, Integer.parseInt(status));
    }

    /** msg is the status sent, applyId the same as a number. */
    @Override
    public void showApplyResult(String msg, int applyId) {
        // The check compares against the status string, so only an agree reply opens the club;
        // every other reply takes the refused toast.
        if (AGREE.equals(msg)) {
            ErrorToaster.show(R.string.club_invite_joined);
            PageRouter.openClub(getActivity(), inviteInfo.roomid);
        } else {
            ErrorToaster.show(R.string.club_invite_refused);
        }
        // The dialog closes after either answer, so a second tap cannot send another status.
        dismiss();
    }

    @Override
    public void showApplyList(List<ClubApplyInfo> applyList) {
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops a late presenter reply from calling showApplyResult or dismiss on a
        // view that is already gone.
        presenter.detachView();
    }
}
