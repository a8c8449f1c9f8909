/*
 * Creates a club or shows an existing one. With a roomid extra it hides the create form and asks
 * ClubRoomPresenter for the club's info. Without one, the user picks an optional image and enters
 * a name for createClub. In both cases the presenter delivers the club info as JSON to
 * showErrorMessage, which records roomId and swaps the create form for the info panel. The chat
 * and apply buttons then use that roomId.
 */
package com.dalretec.rabbitapp.module.club;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretec.modellib.data.model.club.ClubInitInfo;
import com.dalretec.rabbitapp.mvp.presenter.ClubRoomPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaSelectorUtil;
import com.pingan.baselibs.base.BaseActivity;

import java.io.File;
import java.util.List;

import JalviVel.ErrorMessageView;
import app.action.TeamChatAction;
import cn.chat.muliao.R;
import permission.ErrorToaster;
import permission.JsonUtil;
import router.PageRouter;

/**
 * 战队：无 roomid 时创建（名称，可选图片），创建后或有 roomid 时显示战队信息
 */
public class ClubActivity extends BaseActivity implements ErrorMessageView {

    /**
     * Intent extra key, also read by ClubApplyActivity.
     */
    public static final String EXTRA_ROOM_ID = "roomid";

    public View ll_club_create;
    public View ll_club_info;
    public TextView tv_club_pic;
    public EditText et_club_name;
    public TextView tv_club_name;
    public TextView tv_club_info;

    public ClubRoomPresenter presenter;
    /**
     * Path of the picked club picture; it stays null until one is chosen, and createClub then
     * receives null.
     */
    public String imagePath;
    /**
     * Set only when the club info reaches showErrorMessage; the chat and apply buttons read it.
     */
    public String roomId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_club;
    }

    @Override
    public void initView() {
        setTitle(R.string.club_title);
        setBack();
        ll_club_create = findViewById(R.id.ll_club_create);
        ll_club_info = findViewById(R.id.ll_club_info);
        tv_club_pic = findViewById(R.id.tv_club_pic);
        et_club_name = findViewById(R.id.et_club_name);
        tv_club_name = findViewById(R.id.tv_club_name);
        tv_club_info = findViewById(R.id.tv_club_info);
        // All four buttons send their clicks to onClick, with this activity as the listener.
        for (int id : new int[]{R.id.tv_club_pic, R.id.btn_club_create, R.id.btn_club_chat, R.id.btn_club_apply}) {
            findViewById(id).setOnClickListener(this);
        }
        presenter = new ClubRoomPresenter(this);
    }

    @Override
    public void initDo() {
        String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        if (roomId != null) {
            ll_club_create.setVisibility(View.GONE);
            presenter.loadClubInfo(roomId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picked image comes back through onActivityResult, which checks
        // MediaSelectorUtil.REQUEST_IMAGE.
        if (v.getId() == R.id.tv_club_pic) {
            MediaSelectorUtil.selectAvatar(this, false);
        } else if (v.getId() == R.id.btn_club_create) {
            // The name is trimmed, so a name of only spaces reaches the presenter as an empty
            // string.
            presenter.createClub(et_club_name.getText().toString().trim(), imagePath);
        } else if (v.getId() == R.id.btn_club_chat) {
            new TeamChatAction(this, roomId).execute();
        } else if (v.getId() == R.id.btn_club_apply) {
            PageRouter.openClubApplyList(this, roomId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        // Only the first selected item is used; a canceled pick or any other request leaves
        // imagePath unchanged.
        if (requestCode == MediaSelectorUtil.REQUEST_IMAGE && resultCode == RESULT_OK && !media.isEmpty()) {
            imagePath = media.get(0).getPath();
            // The label shows only the file name, not the full path.
            tv_club_pic.setText(getString(R.string.club_pic_picked, new File(imagePath).getName()));
        }
    }

    /** The club's init info, as JSON. */
    @Override
    public void showErrorMessage(String msg) {
        ClubInitInfo info = JsonUtil.fromJson(msg, ClubInitInfo.class);
        // This room id becomes the target of the chat and apply buttons.
        roomId = info.roomId;
        ll_club_create.setVisibility(View.GONE);
        ll_club_info.setVisibility(View.VISIBLE);
        tv_club_name.setText(info.room_name);
        // The club_info text is formatted with the room id and the member count.
        tv_club_info.setText(getString(R.string.club_info, info.roomId, info.member_num));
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
