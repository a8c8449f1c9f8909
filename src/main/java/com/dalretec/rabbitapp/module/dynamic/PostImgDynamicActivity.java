/*
 * Composes and publishes a post made of text, picked images or a video. The current selection is
 * kept as JSON in shared preferences under SELECT_PIC: onResult writes it, loadSelectedMedia reads
 * it back after the picker returns, and onDestroy wipes it. On send, media are uploaded one at a
 * time through the presenter, indexed by uploadIndex. Each image callback to showInputError
 * appends the returned id to uploadedIds and starts the next item, and after the last one the text
 * and the comma-joined ids are published. A video goes through uploadVideoCover and is published
 * from showInputResult, while an upload error offers to retry the item that failed.
 */
package com.dalretec.rabbitapp.module.dynamic;

import JalviVel.InputView;

import permission.DensityUtil;
import permission.ErrorToaster;
import permission.JsonUtil;
import permission.PermissionUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.dalretec.rabbitapp.module.dynamic.adapter.GridImageAdapter;
import com.dalretec.rabbitapp.module.home.FriendDetailsActivity;
import com.dalretec.rabbitapp.mvp.presenter.PostDynamicPresenter;
import com.dalretec.rabbitapp.widget.GridSpacingItemDecoration;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import permissionkit.PermissionNames;
import picture.PictureHelper;
import app.window.ActivityStack;

/**
 * Desc 发布动态
 */
public class PostImgDynamicActivity extends BaseActivity implements GridImageAdapter.OnResultCallback, GridImageAdapter.OnItemClickListener, InputView {
    @BindView(R.id.rv_pic)
    public RecyclerView rv_pic;
    @BindView(R.id.et_content)
    public TextView et_content;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_send)
    public TextView tv_send;
    @BindView(R.id.image_rl_loading)
    public RelativeLayout image_rl_loading;

    public GridImageAdapter gridAdapter;
    /**
     * Picker mode: 2 means nothing chosen yet and the stored selection is discarded. 1 and 0 come
     * from the picker's result codes, and 0 limits the grid to one item.
     */
    public int selectType;
    public PostDynamicPresenter presenter;
    public LoadingDialog loadingDialog;
    public List<LocalMedia> selectedMedia;
    /**
     * Position in selectedMedia of the item being uploaded; reset to 0 on each send and advanced
     * only in showInputError.
     */
    public int uploadIndex = 0;
    /**
     * Ids returned by the uploads, joined with commas, so ids a, b and c become "a,b,c"; created
     * fresh on each send.
     */
    public StringBuilder uploadedIds;
    /**
     * Path last handed to presenter.uploadFile, either the compressed file or the original.
     */
    public String currentPath;
    /**
     * Time in milliseconds of the last accepted onResult call, read by isFastClick.
     */
    public long lastClickTime;

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_post_dynamic;
    }

    @Override
    public void initDo() {
        // Without a "type" extra the screen starts in mode 2 with an empty selection.
        selectType = getIntent().getIntExtra("type", 2);
        // Runs before gridAdapter exists, so only the list is prepared here and the adapter is fed
        // on the next lines. The adapter branch inside loadSelectedMedia only takes effect on
        // later calls from onActivityResult.
        loadSelectedMedia();
        gridAdapter = new GridImageAdapter(this, this);
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setData(selectedMedia);
        rv_pic.setAdapter(gridAdapter);
        presenter = new PostDynamicPresenter(this);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initView() {
        // Four columns, the same span count given to the spacing decoration, with 5 dp gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_pic.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dp2px(5.0F), true));
        rv_pic.setLayoutManager(layoutManager);
        loadingDialog = new LoadingDialog(this);
    }

    public final void loadSelectedMedia() {
        // Mode 2 wipes the stored selection instead of reading it. On the first load selectedMedia
        // is still null here and becomes an empty list below.
        if (selectType == 2){
            PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, "");
        }else {
            String json = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SELECT_PIC, "");
            selectedMedia = JsonUtil.fromJsonArray(json, LocalMedia.class);
        }
        // Keeps selectedMedia non-null so the adapter and the size checks elsewhere always have a
        // list, even when nothing was stored.
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        if (gridAdapter != null) {
            gridAdapter.setData(selectedMedia);
            // type 0 allows a single item, every other type up to nine
            gridAdapter.setSelectMax(selectType == 0 ? 1 : 9);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        // Calls within 1800 ms of the last accepted one are dropped.
        if (isFastClick()) return;
        // Persisting the selection lets loadSelectedMedia restore it once the picker returns
        // through onActivityResult.
        String json = JsonUtil.toJson(result);
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, json);
        selectedMedia = result;
        // An emptied selection puts the screen back into mode 2 before the picker opens.
        if (result.isEmpty()) {
            selectType = 2;
        }
        // The picker opens only from the permission callback, once the storage group has been
        // granted.
        PermissionUtils.requestPermissionsWithDialog(this, null, this::openPictureSelector, new String[][]{PermissionNames.Group.STORAGE});
    }

    @Override
    public void onItemClick(int position, View v) {
        // Ignores positions past the end of the list, so only real media items open a preview.
        if (selectedMedia == null || selectedMedia.isEmpty() || position >= selectedMedia.size()) return;
        LocalMedia media = selectedMedia.get(position);
        // Code 2 plays the file as a video, 3 plays it as audio, and 1 opens the image gallery at
        // the tapped position.
        switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
            case 2:
                PictureHelper.playVideo(this, media.getPath());
                break;
            case 3:
                PictureSelector.create(PostImgDynamicActivity.this).externalPictureAudio(media.getPath());
                break;
            case 1:
                PictureSelector.create(PostImgDynamicActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, selectedMedia);
                break;
        }
    }

    private void openPictureSelector() {
        PictureHelper.openSelector(this, selectType);
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.tv_send,R.id.rlRoot,R.id.image_rl_loading})
    public void onClick(View v) {
        // Drops rapid repeat taps on any of the bound views; the loading overlay has no case
        // below, so tapping it does nothing.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_cancel:
                confirmCancelPublish();
                break;
            case R.id.tv_send:
                hideKeyboard();
                // Each send starts a new upload chain from the first item with no collected ids.
                uploadedIds = new StringBuilder();
                uploadIndex = 0;
                // A text-only post is published straight away with empty id arguments. With no
                // text and no media only a toast is shown.
                if (selectedMedia == null || selectedMedia.isEmpty()) {
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        ErrorToaster.show("请输入动态内容");
                    } else {
                        presenter.publishDynamic(et_content.getText().toString(), "", "");
                    }
                } else {
                    // Only the first item is started here; the following ones are chained from the
                    // presenter's callbacks.
                    showUploadLoading();
                    uploadCurrentMedia();
                }
                break;
            case R.id.rlRoot:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmCancelPublish();
    }

    public final void confirmCancelPublish() {
        // Typed text alone does not trigger the prompt. Only a non-empty media list asks for
        // confirmation, and only OK closes the screen.
        if (selectedMedia == null || selectedMedia.isEmpty()) {
            finish();
        } else {
            EasyAlertDialogHelper.createOkCancelDiolag(this, "提示",
                    "取消后，内容将不会被保留。确定取消发布吗？", true,
                    new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            finish();
                        }
                    }).show();
        }
    }

    public final void uploadCurrentMedia() {
        if (selectedMedia == null || selectedMedia.isEmpty() || uploadIndex >= selectedMedia.size()) return;
        // A video needs a first-frame image to upload as its cover. An empty video or frame path
        // stops the chain and clears the overlay so the user can pick again.
        if (selectedMedia.get(uploadIndex).getMimeType() == PictureMimeType.ofVideo()) {
            String videoPath = selectedMedia.get(uploadIndex).getPath();
            if (TextUtils.isEmpty(videoPath)) {
                hideUploadLoading();
                ErrorToaster.show("文件获取失败，请重新选择文件~");
                return;
            }
            String firstFramePath = PictureMimeType.getLocalVideoFirstPicPath(videoPath);
            if (TextUtils.isEmpty(firstFramePath)) {
                hideUploadLoading();
                ErrorToaster.show("文件读取失败，请重新选择文件~");
                return;
            }
            // The result of this upload arrives in showInputResult, which publishes the post.
            presenter.uploadVideoCover(firstFramePath, videoPath);
        } else {
            uploadFile();
        }
    }

    public final void uploadFile() {
        if (selectedMedia == null || selectedMedia.isEmpty() || uploadIndex >= selectedMedia.size()) return;
        // Prefers the compressed copy and falls back to the original path when no compressed file
        // exists.
        currentPath = selectedMedia.get(uploadIndex).getCompressPath();
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = selectedMedia.get(uploadIndex).getPath();
        }
        if (TextUtils.isEmpty(currentPath)) {
            hideUploadLoading();
            ErrorToaster.show("上传失败，请重新选择文件~");
            return;
        }
        // selectType is passed along with the path; the returned id comes back through
        // showInputError with flag 1.
        presenter.uploadFile(currentPath, selectType);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        et_content.clearFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from another screen closes the loading dialog before the selection is
        // reloaded.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // the picture selector reports the chosen kind of media through the result code
        if (resultCode == 100) {
            selectType = 1;
            loadSelectedMedia();
        } else if (resultCode == 99) {
            selectType = 0;
            loadSelectedMedia();
        }
    }

    @Override
    public void showInputError(String msg, int flag) {
        // An empty id counts as a failed upload and ends the chain.
        if (TextUtils.isEmpty(msg)){
            hideUploadLoading();
            onTipMsg("文件上传失败");
            return;
        }
        // Only flag 1 advances the chain; other flags are ignored.
        if (flag == 1) {
            uploadedIds.append(msg);
            // With three items, indexes 0 and 1 append a comma and upload the next item. At index
            // 2 the collected "a,b,c" is published with the text.
            if (uploadIndex == selectedMedia.size() - 1) {
                if (TextUtils.isEmpty(uploadedIds)) {
                    ErrorToaster.show("发布失败，请重新选择文件");
                    return;
                }
                presenter.publishDynamic(et_content.getText().toString(), uploadedIds.toString(), "");
            } else {
                uploadedIds.append(",");
                uploadIndex++;
                uploadCurrentMedia();
            }
        }
    }

    @Override
    public void showInputResult(String msg, String data) {
        // For a video the presenter's two values are passed as the media argument and the last
        // argument of publishDynamic.
        presenter.publishDynamic(et_content.getText().toString(), data, msg);
    }

    @Override
    public void clearInput() {
        ErrorToaster.show("发布成功，等待后台审核");
        hideUploadLoading();
        // A FriendDetailsActivity still on the activity stack is told to refresh so the new post
        // shows up there.
        FriendDetailsActivity
                activeActivity = (FriendDetailsActivity) ActivityStack.getInstance()
                .findActivity(FriendDetailsActivity.class);
        if (null != activeActivity) {
            activeActivity.refreshAfterPublish(true);
        }
        finish();
    }

    public final void showUploadLoading() {
        image_rl_loading.setVisibility(View.VISIBLE);
        // Disabling send during an upload keeps a second tap from resetting uploadIndex and
        // uploadedIds mid-chain.
        tv_send.setClickable(false);
    }

    public final void hideUploadLoading() {
        image_rl_loading.setVisibility(View.GONE);
        tv_send.setClickable(true);
    }

    @Override
    public void setInputText(String msg) {
        ErrorToaster.show(msg);
        hideUploadLoading();
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onUploadError(String msg, int flag) {
        hideUploadLoading();
        // uploadIndex is left unchanged, so a retry resumes at the failed item and keeps the ids
        // already collected.
        showRetryUploadDialog();
    }

    public final void showRetryUploadDialog() {
        EasyAlertDialogHelper.createOkCancelDiolag(this, "",
                "文件上传失败，是否重试？", true,
                new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        // Retry restarts at the current uploadIndex, not at the first item.
                        showUploadLoading();
                        uploadCurrentMedia();
                    }
                }).show();
    }

    public boolean isFastClick() {
        long mill = System.currentTimeMillis();
        // A call at 1000 ms is accepted, one at 2500 ms is dropped (1500 < 1800), and one at 3000
        // ms is accepted. Only accepted calls move lastClickTime.
        if (mill - lastClickTime < 1800) {
            return true;
        }
        lastClickTime = mill;
        return false;
    }

    @Override
    public void onDestroy() {
        // Clearing the stored selection keeps a later launch in mode 0 or 1 from loading this
        // screen's media.
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, "");
        if (null != presenter) presenter.detachView();
        super.onDestroy();
    }
}
