/*
 * Lets the user record a voice clip from the microphone or pick an audio file, uploads it through
 * SetSayHelloPresenter and returns the result to the caller. The record button toggles on whether
 * recorder is null: the first tap asks for microphone permission and starts recording into the
 * cache dir, the second stops, releases and uploads. Picked files reach the same upload through
 * onActivityResult. When the presenter reports the saved file it is sent on as audio, and
 * onVoiceUploaded packs type and url into a SetSayHelloInfo under EXTRA_RESULT_AUDIO and finishes
 * with RESULT_OK.
 */
package com.netease.nim.uikit.rabbit.common_words;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;
import com.dalretec.rabbitapp.mvp.presenter.SetSayHelloPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.baselibs.base.BaseActivity;

import java.io.File;
import java.util.List;

import JalviVel.SayHelloView;
import cn.chat.muliao.R;
import dialog.LoadingDialog;
import permission.ErrorToaster;
import permission.PermissionUtils;
import permissionkit.PermissionNames;

/**
 * 录制或选择一段语音，上传后添加为打招呼，结果以 extra_result_audio 交回
 */
public class AddAudioWordActivity extends BaseActivity implements SayHelloView {

    public static final String ACTION_ADD_AUDIO = "action_add_audio";
    public static final String EXTRA_RESULT_AUDIO = "extra_result_audio";
    /**
     * Request code for the audio gallery, checked in onActivityResult.
     */
    public static final int REQUEST_PICK_AUDIO = 3;

    public SetSayHelloPresenter presenter;
    public LoadingDialog loadingDialog;
    public TextView tvStatus;
    public TextView btnRecord;
    /**
     * Non-null only while recording; the button click and onDestroy both test it.
     */
    public MediaRecorder recorder;
    public File recordFile;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_audio_word;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.add_audio_title);
        tvStatus = findViewById(R.id.tv_status);
        btnRecord = findViewById(R.id.btn_record);
        btnRecord.setSelected(true);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only from the permission success callback.
                if (recorder == null) {
                    PermissionUtils.requestPermissionsWithDialog(AddAudioWordActivity.this, null, new PermissionUtils.RequestSuccessListener() {
                        @Override
                        public void onRequestSuccess() {
                            startRecord();
                        }
                    }, PermissionNames.Group.MICROPHONE);
                } else {
                    stopRecord();
                }
            }
        });
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(AddAudioWordActivity.this)
                        .openGallery(PictureMimeType.ofAudio())
                        .maxSelectNum(1)
                        .forResult(REQUEST_PICK_AUDIO);
            }
        });
    }

    @Override
    public void initDo() {
        // The presenter and loading dialog are created after initView, before any upload can
        // start.
        presenter = new SetSayHelloPresenter(this);
        loadingDialog = new LoadingDialog(this);
    }

    public void startRecord() {
        // A timestamped name keeps each take in its own file in the cache dir.
        recordFile = new File(getCacheDir(), "say_hello_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, format, encoder and output file set in this order before
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            tvStatus.setText(R.string.add_audio_recording);
            btnRecord.setText(R.string.add_audio_stop);
        } catch (Exception e) {
            // On any setup failure the recorder is released and cleared, so the next tap starts
            // again from scratch.
            recorder.release();
            recorder = null;
            ErrorToaster.show(e.getMessage());
        }
    }

    public void stopRecord() {
        try {
            // Stop errors are ignored; the recorder is still released and the file uploaded.
            recorder.stop();
        } catch (Exception e) {
            // 录音太短时 stop 会失败
        }
        recorder.release();
        recorder = null;
        tvStatus.setText("");
        btnRecord.setText(R.string.add_audio_record);
        upload(recordFile);
    }

    public void upload(File file) {
        // The loading dialog stays up until onVoiceUploaded or onTipMsg dismisses it.
        loadingDialog.show();
        presenter.uploadImage(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_AUDIO && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // An empty selection uploads nothing; only the first item is used.
            if (!medias.isEmpty()) {
                upload(new File(medias.get(0).getPath()));
            }
        }
    }

    @Override
    public void onFileSaved(String url, File file) {
        // Forwards the uploaded url with type "audio" and the file size in bytes.
        presenter.sendMessage(null, "audio", url, file.length());
    }

    @Override
    public void onVoiceUploaded(String content, String type, String url, long length) {
        loadingDialog.dismiss();
        SetSayHelloInfo info = new SetSayHelloInfo();
        info.mediatype = type;
        info.url = url;
        info.delete = "0";
        // The info goes back under EXTRA_RESULT_AUDIO with RESULT_OK, and finish closes the
        // screen.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_AUDIO, info));
        finish();
    }

    /**
     * The list, count and tip callbacks have no use on this screen.
     */
    @Override
    public void showSayHelloList(List<SetSayHelloInfo> sayLists) {
    }

    @Override
    public void showRemainingCount(int count) {
    }

    @Override
    public void showSayHelloTip(String msg) {
    }

    @Override
    public void onTipMsg(String msg) {
        // Any presenter error ends the loading state and is shown as a toast.
        loadingDialog.dismiss();
        ErrorToaster.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder still running when the screen closes, freeing the microphone.
        if (recorder != null) {
            recorder.release();
        }
        presenter.detachView();
    }
}
