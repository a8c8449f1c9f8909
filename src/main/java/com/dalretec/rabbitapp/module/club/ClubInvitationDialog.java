package com.dalretec.rabbitapp.module.club;

import androidx.fragment.app.DialogFragment;

import com.dalretec.modellib.data.model.club.ClubInviteDetailInfo;

/**
 * 战队邀请。Minimal target for ClubInviteAction; the invitation itself is issue 11's.
 */
public class ClubInvitationDialog extends DialogFragment {

    public ClubInviteDetailInfo inviteInfo;

    public ClubInvitationDialog setInviteInfo(ClubInviteDetailInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
        return this;
    }
}
