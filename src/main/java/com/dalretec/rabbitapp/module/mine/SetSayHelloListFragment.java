/*
 * Shows one kind of greeting in a pull-to-refresh list and lets the user add, delete, play or
 * preview entries; the kind is the "text", "audio" or "img" value that parseBundle reads into
 * sayHelloType, and it steers the add hint, the add action, the list request and which uploads get
 * inserted. The presenter does the loading, uploading and deleting, and its answers come back
 * through the SayHelloView callbacks showSayHelloList, showSayHelloTip, onVoiceUploaded and
 * showRemainingCount, which update the adapter and close dialogs. Audio playback keeps its state
 * in mediaPlayer, playingView, playingPosition, playingUrl and previousPlayingView. resetPlayer
 * runs when the page is hidden, resumed while hidden, not really visible, deleting a row or
 * destroyed, so no clip keeps playing and no icon keeps animating off screen.
 */
package com.dalretec.rabbitapp.module.mine;

import JalviVel.SayHelloView;

import permission.FastClickUtil;
import permission.DensityUtil;
import permission.ErrorToaster;
import permission.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaSelectorUtil;
import com.netease.nim.uikit.rabbit.common_words.AddAudioWordActivity;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;
import com.dalretec.rabbitapp.dialog.SetSayHelloAddTextDialog;
import com.dalretec.rabbitapp.dialog.SetSayHelloDeleteDialog;
import com.dalretec.rabbitapp.module.dynamic.SpaceItemDecoration;
import com.dalretec.rabbitapp.module.face.RealVerifyAct;
import com.dalretec.rabbitapp.module.mine.adapter.SetSayHelloAdapter;
import com.dalretec.rabbitapp.mvp.presenter.SetSayHelloPresenter;

import dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.data.ApiRepository;

import permissionkit.PermissionNames;

public class SetSayHelloListFragment extends BasePagerFragment implements SayHelloView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_add_hint)
    public TextView tvAddHint;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public SetSayHelloAdapter adapter;
    public SetSayHelloPresenter presenter;
    /**
     * Guards the one-time list setup, so a repeated initView call does not stack another item
     * decoration or listener; presenter, userInfo and loadingDialog are still recreated on every
     * call.
     */
    public boolean initialized;

    /**
     * Compared against "text", "audio" and "img"; a null or other value leaves the hint on the
     * text label and makes click do nothing.
     */
    public String sayHelloType;

    public MediaPlayer mediaPlayer;
    public View playingView;
    /**
     * -1 means no row has been played yet, so the first audio tap on any row takes the switch-row
     * branch in onItemChildClick.
     */
    public int playingPosition = -1;
    public String playingUrl ;
    /**
     * Icon of the row last started from the switch-row branch; resetPlayer uses it to stop that
     * row's animation when another row is tapped or a row is deleted.
     */
    public View previousPlayingView;

    /**
     * Starts true, so an onResume before any onHiddenChanged call resets the player instead of
     * treating the page as shown.
     */
    public boolean hidden = true;

    public SetSayHelloAddTextDialog addTextDialog;
    public SetSayHelloDeleteDialog deleteDialog;
    public UserInfo userInfo;
    public LoadingDialog loadingDialog;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_say_hello_list;
    }

    @Override
    public void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        sayHelloType = bundle.getString("type");
    }

    @Override
    public void initDo() {

    }

    @Override
    public void initView() {
        presenter = new SetSayHelloPresenter(this);
        userInfo = ApiRepository.getCachedUserInfo();
        loadingDialog = new LoadingDialog(getContext());
        if (!initialized) {
            initialized = true;
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(6), DensityUtil.dp2px(10)));
            adapter = new SetSayHelloAdapter();
            adapter.bindToRecyclerView(rv_list);
            rv_list.setAdapter(adapter);
            ((SimpleItemAnimator) rv_list.getItemAnimator()).setSupportsChangeAnimations(false);
            refreshLayout.setFocusableInTouchMode(true);
            refreshLayout.setOnRefreshListener(this);
            // The whole list comes from one refresh request, so paging is switched off.
            adapter.setEnableLoadMore(false);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            rv_list.setNestedScrollingEnabled(false);
            if ("text".equals(sayHelloType)) {

            }

            // Defaults to the text label; the two ifs below replace it for audio and img, e.g.
            // type "img" skips the first and sets the image label.
            String typeTip = "文字";
            if ("audio".equals(sayHelloType))
                typeTip = "语音";

            if ("img".equals(sayHelloType))
                typeTip = "图片";
            tvAddHint.setHint(getString(R.string.set_say_hello_add_hint, typeTip));
        }
    }

    /**
     * No ids are given here; the generated binding wires the btn_add view to this method.
     */
    @OnClick
    public void click(View view) {
        // The three ifs are independent, but sayHelloType holds one value, so at most one of them
        // runs per click.
        if ("text".equals(sayHelloType)) {
            if (getActivity() == null) {
                return;
            }
            if (addTextDialog == null) {
                addTextDialog = new SetSayHelloAddTextDialog();
            }
            // The dialog instance is reused across clicks while the send listener is set again
            // each time; sent text goes through sendTextMessage.
            addTextDialog.setOnTextSendListener(content -> sendTextMessage(content));
            showDialog(getActivity(), addTextDialog);
        }
        if ("audio".equals(sayHelloType)) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), AddAudioWordActivity.class);
            intent.putExtra(AddAudioWordActivity.ACTION_ADD_AUDIO, "auto_set_say_hello");//表明是来自设置打招呼语
            // Request code 1000 is the case onActivityResult reads the recorded audio under.
            this.startActivityForResult(intent, 1000);
        }
        if ("img".equals(sayHelloType)) {
            if (getActivity() == null) {
                return;
            }
            // A null user or is_real_verifty of 0 opens RealVerifyAct; 1 asks for storage
            // permission; 2 shows a waiting toast; any other value does nothing.
            if (userInfo != null && userInfo.realmGet$is_real_verifty() != 0) {
                if (userInfo.realmGet$is_real_verifty() == 1) {
                    // The first callback opens the image picker and the second shows the storage
                    // tip with the request code.
                    PermissionUtils.requestPermissionsInternal(getActivity(),null,
                            () -> openImageSelector(),
                            requestCode -> showStoragePermissionTip(requestCode),
                            new String[][]{PermissionNames.Group.STORAGE});
                }
                if (userInfo.realmGet$is_real_verifty() == 2) {
                    ErrorToaster.show("等待真人认证通过后，才可以使用图片功能");
                    return;
                }
            } else {
                startActivity(new Intent(getActivity(), RealVerifyAct.class));
            }
        }
    }

    private void openImageSelector() {
        // The pick returns to onActivityResult under MediaSelectorUtil.REQUEST_IMAGE, where only
        // the first chosen item is uploaded.
        MediaSelectorUtil.initSelectConfig(this, PictureMimeType.ofImage(),
                1, 1, true, false, null);
    }

    /**
     * The request code is not used; the same toast is shown whatever it is.
     */
    public static void showStoragePermissionTip(int requestCode) {
        ErrorToaster.show("需要使用【储存】权限，用于访问本地相册图片功能");
    }

    @Override
    public void showSayHelloList(List<SetSayHelloInfo> data) {
        if (rv_list != null && rv_list.getVisibility() == View.GONE) {
            rv_list.setVisibility(View.VISIBLE);
        }
        // The refresh spinner is stopped only when the adapter exists, since setNewData needs it.
        if (adapter != null) {
            adapter.setNewData(data);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showSayHelloTip(String msg) {
        if (rv_list != null && rv_list.getVisibility() == View.GONE) {
            rv_list.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case MediaSelectorUtil.REQUEST_IMAGE://图片选择结果回调
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null && !localMedias.isEmpty()) {
                        // Only the first picked item is used, and its path is turned into a File
                        // for the presenter's upload.
                        LocalMedia localMedia = localMedias.get(0);
                        if (localMedia != null && presenter != null) {
                            File file = new File(localMedia.getPath());
                            presenter.uploadImage(file);
                        }
                    }
                    break;
                case 1000://录制音频结果回调
                    SetSayHelloInfo sayHelloInfo = (SetSayHelloInfo) data.getSerializableExtra(AddAudioWordActivity.EXTRA_RESULT_AUDIO);
                    if (sayHelloInfo != null) {
                        // A recorded clip is inserted at the top only if it is audio and this page
                        // is the audio page.
                        if ("audio".equals(sayHelloInfo.mediatype)) {
                            if ("audio".equals(sayHelloType)) {
                                adapter.addData(0, sayHelloInfo);}
                        }
                    }


                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Stops any clip, restores the last played icon and frees the player before the fragment
        // goes away.
        resetPlayer(playingView, playingUrl);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (addTextDialog != null && addTextDialog.isVisible()) {
            addTextDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isVisible()) {
            deleteDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFileSaved(String content, File audioFile) {
        // Both a non-empty content and a file are required; the file's length in bytes is passed
        // along with the content.
        if (presenter != null && audioFile != null && !TextUtils.isEmpty(content)) {
            presenter.sendMessage(null, "img", content, audioFile.length());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so onResume can tell whether the page is currently hidden.
        this.hidden = hidden;
        if (hidden) {
            resetPlayer(playingView, playingUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, replaying onHiddenChanged(false) just records the flag; when hidden,
        // playback and the icon are reset.
        if (!hidden) {
            onHiddenChanged(false);
        } else {
            resetPlayer(playingView, playingUrl);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SetSayHelloInfo item = (SetSayHelloInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Rapid repeat taps are dropped before any of the cases below run.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_delete:
                if (deleteDialog == null) {
                    deleteDialog = new SetSayHelloDeleteDialog();
                }
                // The listener captures this tap's item and position; on OK it shows the loading
                // dialog if the activity is still alive and asks the presenter to delete by id,
                // and showRemainingCount later closes both dialogs and removes the row.
                deleteDialog.setOnActionListener(new SetSayHelloDeleteDialog.ActionListener() {
                    @Override
                    public void doCancelAction() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void doOkAction() {
                        if (loadingDialog != null && !loadingDialog.isShowing() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            loadingDialog.show();
                        }
                        if (presenter != null) {
                            presenter.deleteSayHello(item.id, position);
                        }
                    }
                });
                showDialog(getActivity(), deleteDialog);
                break;
            case R.id.audio_ll:
                // Tapping the row that is already current calls playAudio on the same icon, which
                // stops the clip and starts it again from the beginning.
                if (playingPosition == position) {
                    playAudio(playingView, item.url);
                } else {
                    resetPlayer(previousPlayingView, playingUrl);
                    previousPlayingView = null;
                    //删除上一个音频背景
                    playingView = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.iv_audio_play);
                    playAudio(playingView, item.url);
                    // Position, URL and icon are recorded after playback starts so the next tap
                    // can compare against this row and reset it.
                    playingPosition = position;
                    playingUrl=item.url;
                    previousPlayingView=playingView;
                }
                break;
            case R.id.iv_image:
                // The preview opens 800 ms later on the main thread, showing the item captured at
                // tap time.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The preview is given a one-item list built from the row's URL and opened
                        // at index 0.
                        List<LocalMedia> images = new ArrayList<>();
                        LocalMedia media = new LocalMedia();
                        media.setPath(item.url);
                        media.setDuration(0);
                        media.setMimeType(1);
                        images.add(media);
                        PictureSelector.create(SetSayHelloListFragment.this)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(0, images);
                    }
                }, 800);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * An empty url only shows a toast and leaves the current playback untouched. The previous
     * player is released; the new one loads the clip in the background and starts once prepared.
     */
    public void playAudio(View view, String url) {
        if (TextUtils.isEmpty(url)) {
            ErrorToaster.show("文件不存在");
            return;
        }
        //清除上一个选中状态，恢复默认
        resetPlayer(view, url);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();// 创建一个MediaPlayer播放器
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // When the clip ends, the same row's icon is reset and its animation stopped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                resetPlayer(view, url);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // Preparing runs in the background; playback starts only from onPrepared, so this call
            // returns before any sound plays.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the source cannot be set, a failure toast is shown and the animation is not
            // started.
            e.printStackTrace();
            ErrorToaster.show("播放失败");
            return;
        }
        if (view != null) {
            // The background has to become the animation drawable first, because startAnimation
            // only starts AnimationDrawable backgrounds.
            view.setBackgroundResource(R.drawable.auto_set_say_hello_audio_animation);
        }
        startAnimation(view);
    }

    /**
     * Stops the current clip, then re-prepares the same player with url in the background and
     * rewinds it once prepared. The completion listener is cleared first so the old clip's
     * callback can no longer reset an icon. Only IOException is caught.
     */
    public void resetPlayer(View view, String url) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.seekTo(0);
                    }
                });
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the icon is stopped even when re-preparing the player threw.
        stopAnimation(view);
    }

    /**
     * A null view or a background that is not an AnimationDrawable makes this a no-op.
     */
    public final void startAnimation(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * Stops the animation and swaps in the static audio icon; a view whose background is not an
     * AnimationDrawable keeps its background.
     */
    public final void stopAnimation(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                view.setBackgroundResource(R.drawable.ic_set_say_hello_audio_3);
            }
        }
    }

    /**
     * An already added dialog is removed before being shown again under its simple class name as
     * tag; nothing is shown while the activity is finishing or destroyed.
     */
    public void showDialog(FragmentActivity activity, DialogFragment fragment) {
        if (activity == null || fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commit();
        }
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            fragment.show(activity.getSupportFragmentManager(),
                    fragment.getClass().getSimpleName());
        }
    }

    /**
     * The spinner started here is stopped by showSayHelloList or showSayHelloTip when the
     * presenter answers.
     */
    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (presenter != null) {
            presenter.loadSayHelloList(sayHelloType);
        }
    }

    @Override
    public void onRealVisible(boolean isVisibleToUser, boolean isRealVisibleToUser) {
        // The list reloads only when both visibility flags are true; any other combination stops
        // playback and its icon.
        if (isVisibleToUser && isRealVisibleToUser) {
            onRefresh();
        } else {
            resetPlayer(playingView, playingUrl);
        }
    }

    @Override
    public void onTipMsg(String message) {
        ErrorToaster.show(message);
    }

    /**
     * The loading dialog is shown only while the activity is alive; the presenter's answer arrives
     * in onVoiceUploaded, which dismisses it.
     */
    private void sendTextMessage(String content) {
        if (loadingDialog != null && !loadingDialog.isShowing() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            loadingDialog.show();
        }
        if (presenter != null) {
            presenter.sendMessage(content, "text", null, 0);
        }
    }

    @Override
    public void onVoiceUploaded(String content, String type, String url, long length) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Text results are inserted only on the text page, which is also the only case where the
        // add-text dialog is closed.
        if ("text".equals(type) && "text".equals(sayHelloType)) {//只有文字类型的看话才去关闭文字对话框
            if (addTextDialog != null && addTextDialog.isVisible()) {
                addTextDialog.dismiss();
            }
            SetSayHelloInfo info = new SetSayHelloInfo();
            info.content = content;
            info.mediatype = type;
            info.delete = "0";
            adapter.addData(0, info);
        }
        // Image results go to the top of the image page, keeping the uploaded URL; delete is set
        // to "0" as for text.
        if ("img".equals(type) && "img".equals(sayHelloType)) {
            SetSayHelloInfo info = new SetSayHelloInfo();
            info.mediatype = type;
            info.delete = "0";
            info.url = url;
            adapter.addData(0, info);
        }
    }

    @Override
    public void showRemainingCount(int count) {
        if (deleteDialog != null && deleteDialog.isVisible()) {
            deleteDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The row at index count is removed only when it exists; e.g. with 3 rows, count 1 removes
        // the second row while count 3 removes nothing. The last played icon is reset before the
        // row goes.
        if (count >= 0 && adapter != null && adapter.getData().size() > count) {
            resetPlayer(previousPlayingView, playingUrl);
            adapter.remove(count);
        }
    }
}
