/*
 * Drives a two-step face verification screen: the user first uploads an avatar, then accepts a
 * protocol text and starts verification through FaceVerifyPresenter. Each step inflates a fresh
 * layout into contentLayout and rebinds stepButton to that layout's button, so stepButton and
 * currentStepView refer to the step on screen. An avatar upload runs through a storage permission
 * check, the media picker, onActivityResult and uploadAvatar, and ends in showAvatar enabling the
 * next step. The busy flag is set when verification begins and cleared in showVerifyResult, which
 * also writes a passed result into the cached user info.
 */
package com.dalretec.rabbitapp.module.face;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import permissionkit.PermissionNames;

import permission.FastClickUtil;
import permission.ErrorToaster;
import permission.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaSelectorUtil;
import com.pingan.baselibs.base.BaseActivity;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.UserUpdateResp;

import image.ImageLoader;

import dialog.LoadingDialog;

import app.data.ApiRepository;

import permission.DensityUtil;

import subscriber.SimpleApiSubscriber;

import faceverify.FaceVerifyPresenter;

import cn.chat.muliao.R;

import java.util.List;

/**
 * 人脸认证Act
 */

public class RealVerifyAct extends BaseActivity {
    /**
     * Set once storage permission is granted or a retry is tapped, and cleared only in
     * showVerifyResult, so taps guarded by it are ignored while verification runs.
     */
    public boolean busy = false;
    public View currentStepView;
    /**
     * Reassigned by each step to the btn_step inside that step's layout; it is selected once the
     * step can proceed.
     */
    public TextView stepButton;
    public TextView step1StatusText;
    public TextView step2StatusText;
    public ImageView avatarImage;
    public View stepOneFinishIcon;
    public LinearLayout contentLayout;
    public View mStepOneTv;
    public LoadingDialog loadingDialog;
    public FaceVerifyPresenter presenter;
    public RelativeLayout tabLayout;

    @Override
    public int getContentViewId() {
        return R.layout.act_real_verify;
    }

    @Override
    public void initView() {
        setBack();
        getTitleBar().rightTextView.setText("");
        setTitle(R.string.face_verify_title);
        loadingDialog = new LoadingDialog(this);
        presenter = FaceVerifyPresenter.with(this);
        contentLayout = findViewById(R.id.content_ll);
        // The presenter shares this activity's loading dialog, so either side can show or dismiss
        // it.
        presenter.setLoadingDialog(loadingDialog);
        mStepOneTv = findViewById(R.id.step_one_tv);
        stepOneFinishIcon = findViewById(R.id.step_one_finish_iv);
        step1StatusText = findViewById(R.id.step1_status_tv);
        step2StatusText = findViewById(R.id.step2_status_tv);
    }

    @Override
    public void initDo() {

        // Cleared so the container holds only the upload step view added at the end.
        contentLayout.removeAllViews();
        // Must be non-null here, as the gender check and avatar check below dereference it.
        userInfo = ApiRepository.getCachedUserInfo();
        tabLayout = findViewById(R.id.tab_ll);
        tabLayout.getChildAt(0).setSelected(true);
        // Width is set inside post so the tab has been attached and has layout params; each tab
        // gets 52% of the screen width, e.g. 1080 px gives (int) 561.6 = 561 px.
        tabLayout.getChildAt(0).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = tabLayout.getChildAt(0).getLayoutParams();
                layoutParams.width = (int) (DensityUtil.screenWidth * 0.52);
                tabLayout.getChildAt(0).setLayoutParams(layoutParams);
            }
        });
        tabLayout.getChildAt(1).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = tabLayout.getChildAt(1).getLayoutParams();
                layoutParams.width = (int) (DensityUtil.screenWidth * 0.52);
                tabLayout.getChildAt(1).setLayoutParams(layoutParams);
            }
        });
        currentStepView = getLayoutInflater().inflate(R.layout.view_verify_upload, contentLayout, false);
        stepButton = currentStepView.findViewById(R.id.btn_step);
        stepButton.setSelected(false);
        avatarImage = currentStepView.findViewById(R.id.iv_avatar);
        // Selected state follows whether the cached gender value equals 2.
        currentStepView.findViewById(R.id.avatar_line_ll).setSelected(userInfo.realmGet$gender() == 2);
        currentStepView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before the permission and picker flow starts.
                if (FastClickUtil.isFastClick()) return;
                RealVerifyAct.this.onDialogResult(1, null);
            }
        });
        // An avatar that is already uploaded skips the picker: showAvatar shows it and enables the
        // step button at once.
        if ("1".equals(userInfo.realmGet$is_upload_avatar()) && userInfo.realmGet$avatar() != null) {
            showAvatar(userInfo.realmGet$avatar(), false);
        }
        contentLayout.addView(currentStepView);
    }

    /**
     * Shows the avatar with rounded corners of radius 10, dismisses the loading dialog left open
     * by uploadAvatar, and arms the step button to move on to the protocol step.
     */
    public void showAvatar(String avatar, boolean isJustUpload) {
        ImageLoader.loadRoundedImage(avatar, avatarImage, 10);
        loadingDialog.dismiss();
        stepButton.setSelected(true);
        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a verification is under way.
                if (busy) return;

                PermissionUtils.requestCallbacks((Activity) getMContext(), new PermissionUtils.RequestSuccessListener() {
                    @Override
                    public void onRequestSuccess() {
                        // Set before switching steps; it stays set until showVerifyResult clears
                        // it.
                        busy = true;
                        showProtocolStep();
                    }
                }, new PermissionUtils.RequestFailListener() {
                    @Override
                    public void onRequestFail(int errorCode) {
                        // Without storage permission the flow stays on the upload step.
                        ErrorToaster.show("请同意【存储】权限,才可以使用人脸认证功能");

                    }
                }, new String[][]{PermissionNames.Group.STORAGE});
            }
        });
    }

    /**
     * Moves the tab selection and status texts to step two and replaces the upload view with the
     * protocol view, whose button calls startVerify on each tap.
     */
    public void showProtocolStep() {
        tabLayout.getChildAt(0).setSelected(false);
        tabLayout.getChildAt(1).setSelected(true);
        mStepOneTv.setVisibility(View.GONE);
        stepOneFinishIcon.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        step1StatusText.setText(getString(R.string.face_verify_status_uploading));
        step2StatusText.setText(getString(R.string.face_verify_status_doing));
        currentStepView = getLayoutInflater().inflate(R.layout.view_face_protocol, contentLayout, false);
        TextView contentTextView = currentStepView.findViewById(R.id.content_tv);
        // The protocol string resource is rendered as HTML markup.
        contentTextView.setText(Html.fromHtml(getString(R.string.face_verify_protocl)));
        contentLayout.addView(currentStepView);
        // Looked up after the new view is inflated, so stepButton now points at the protocol
        // view's button, not the upload one.
        stepButton = currentStepView.findViewById(R.id.btn_step);
        stepButton.setSelected(true);

        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startVerify();
            }
        });
    }

    /**
     * Loaded from the cache in initDo and saved back when verification passes.
     */
    public UserInfo userInfo;


    /**
     * A pass marks is_real_verifty as 1 and persists it through ApiRepository.saveUserInfo; a
     * failure shows a retry button that restarts verification when busy is clear.
     */
    public void showVerifyResult(boolean pass) {
        // Cleared first so the retry button below accepts a tap.
        busy = false;
        contentLayout.removeAllViews();
        if (pass) {
            currentStepView = getLayoutInflater().inflate(R.layout.view_face_verify_true, contentLayout, false);
            userInfo.realmSet$is_real_verifty(1);

            ApiRepository.saveUserInfo(userInfo);

        } else {
            currentStepView = getLayoutInflater().inflate(R.layout.view_face_verify_false, contentLayout, false);
            stepButton = currentStepView.findViewById(R.id.btn_step);
            stepButton.setSelected(true);
            stepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (busy) return;
                    // Set before startVerify so repeated taps start one verification until the
                    // next result arrives.
                    busy = true;
                    presenter.startVerify();
                }
            });
        }
        contentLayout.addView(currentStepView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case MediaSelectorUtil.REQUEST_IMAGE:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null) return;
                    // Each selected item starts its own upload of its cropped file path.
                    for (LocalMedia media : selectList) {
                        uploadAvatar(media.getCutPath());
                        Log.e("media", media.getCutPath());
                    }
                    break;
            }
        }
    }

    /**
     * dialog点击返回
     */
    public void onDialogResult(int requestCode, Intent data) {
        // Code 1 comes from the upload area's click in initDo; storage permission is asked with a
        // reason string, then the avatar picker opens and reports back through onActivityResult.
        switch (requestCode) {
            case 1:
                PermissionUtils.requestStorage(this, getString(R.string.local_upload_head_target),
                        new PermissionUtils.RequestSuccessListener() {
                            @Override
                            public void onRequestSuccess() {
                                MediaSelectorUtil.selectAvatar(RealVerifyAct.this, true);
                            }
                        });
                break;
        }
    }

    /**
     * 头像上传
     */
    public final void uploadAvatar(final String path) {
        // The dialog stays up until showAvatar or onError dismisses it.
        loadingDialog.show();
        // Uploads the file, then passes the returned string to updateIconUrl; network work runs on
        // the io scheduler and results are delivered on the main thread.
        ApiRepository.uploadLargeIcon(path)
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // The combiner drops the UserUpdateResp and returns only the string from
                        // uploadLargeIcon, so the update call has to emit before onSuccess runs.
                        return Single.zip(ApiRepository.updateIconUrl(s), Single.just(s), new BiFunction<UserUpdateResp, String, String>() {
                            @Override
                            public String apply(UserUpdateResp userUpdateResp, String s) throws Exception {
                                return s;
                            }
                        });
                }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<String>() {
                    @Override
                    public void onError(String message) {
                        ErrorToaster.show(R.string.upload_failed);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String s) {
                        ErrorToaster.show(R.string.upload_image_success);
                        // The local file path, not the uploaded string, is what gets displayed.
                        showAvatar(path, true);
                    }
                });
    }


}
