/*
 * Runs a full-screen camera screen that records a short video or takes a still frame through a
 * filtered preview, or picks media from the album, and then hands the result on. The "type",
 * "jump_tag", "RESULT" and "name_auth" launch extras decide the tabs, the duration limits and
 * where the result goes. A tap starts a task on a single-thread executor. The task resets the
 * shared recording fields, records while it polls isRecording and isPaused, and then calls
 * showResult. Results leave either through finishWithResult, which stores the selection as JSON in
 * preferences, or through handleResultPath, which routes on jumpTag. The UI thread, the lifecycle
 * callbacks and the worker thread all share the fields isRecording, isPaused,
 * wasRecordingBeforePause, recordedTime and videoPath.
 */
package com.dalretec.rabbitapp.module.mine.recordvideo;

import filterevent.FilterEvents;

import filteritem.FilterItem;

import filterpanel.FilterHelper;

import permissionkit.PermissionNames;

import permission.DensityUtil;
import permission.PermissionUtils;
import permission.ErrorToaster;

import router.PageRouter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.CompressImgUtil;
import com.luck.picture.lib.compress.CompressInterface;
import com.luck.picture.lib.config.Constants;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaSelectorUtil;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.pingan.baselibs.widget.ActionSheetDialog;
import com.dalretec.record.activity.RecordBaseActivity;
import com.dalretec.record.adapter.FiltersAdapter;
import com.dalretec.record.gpufilter.helper.MagicFilterType;
import com.dalretec.record.widget.CameraView;
import com.dalretec.record.widget.CircularProgressView;
import com.dalretec.record.widget.FocusImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as its own click handler, filter-panel item handler, preview touch handler for
 * tap-to-focus, and filter-change listener.
 */
public class VideoRecordActivity extends RecordBaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        View.OnTouchListener, FilterEvents.OnFilterChangeListener {
    // 拍摄间隔时间
    public long progressInterval = 50;

    // 拍摄按钮长时间拍摄时进度条的进度
    public long recordedTime = 0L;

    // 录制的最大时间
    public int maxDuration = 30;

    // 录制的最小时间
    public int minDuration = 5;

    // 视频的路径
    public String videoPath;

    /**
     * While true, the record loops stop advancing recordedTime, and a capture tap resumes
     * recording instead of stopping it.
     */
    public boolean isPaused = false;

    // 判断是否正在录制
    public boolean isRecording = false;
    /**
     * Read from the "name_auth" extra and only passed on when jumpTag is 201.
     */
    public boolean nameAuth = false;

    // 录制视频并更新进度条
    public Runnable videoRecordTask = new Runnable() {

        // Runs on the executor thread, so every view change is posted through runOnUiThread.
        @Override
        public void run() {
            // Must come first so that videoPath holds the new file name before setSavePath reads
            // it.
            startNewRecording();
            try {
                cameraView.setSavePath(videoPath);
                // The argument is 0 here and 1 in the burst task, matching the mode value of the
                // task.
                cameraView.startRecord(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captureProgress.setSelected(true);
                        closeButton.setVisibility(View.GONE);
                        captureProgress.setVisibility(View.VISIBLE);
                    }
                });
                // Stops either on the time limit or when onRecordClick, onBackPressed or
                // switchMode clears isRecording. With maxDuration 30 the loop takes ticks at
                // recordedTime 0, 50, ..., 30000 and exits at 30050.
                while (recordedTime <= maxDuration * 1000 && isRecording) {
                    // Time is counted only while neither the user pause nor the lifecycle pause
                    // from onPause is active, so time spent in the background never adds to the
                    // clip length. While either flag is set, the loop keeps checking without
                    // advancing.
                    if (!isPaused && !wasRecordingBeforePause) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                captureProgress.setProcess((int) recordedTime);
                            }
                        });

                        // The progress is posted before the increment, so the ring lags the
                        // counter by one tick.
                        Thread.sleep(progressInterval);
                        recordedTime += progressInterval;
                    }
                }
                // Clearing the flag here lets the next capture tap start a new task instead of
                // trying to stop this one.
                isRecording = false;
                cameraView.stopRecord();
                // Only video mode reports the result from here. A clip stopped before the minimum,
                // for example by Back at 2500 ms with the 3 s minimum used when jumpTag is 201,
                // shows the tip and produces no result.
                if (mode == 0) {
                    if (recordedTime < minDuration * 1000) {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("StringFormatMatches")
                            @Override
                            public void run() {
                                ErrorToaster.show(String.format(getString(R.string.record_tips),
                                        minDuration));
                            }
                        });
                    } else {
                        showResult();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    // 拍照模式下录制一秒的视频
    public Runnable burstRecordTask = new Runnable() {
        @Override
        public void run() {
            startNewRecording();
            try {
                cameraView.setSavePath(videoPath);
                cameraView.startRecord(1);
                while (recordedTime <= 1000 && isRecording) {
                    if (!isPaused && !wasRecordingBeforePause) {
                        Thread.sleep(progressInterval);
                        recordedTime += progressInterval;
                    }
                }
                isRecording = false;
                cameraView.stopRecord();
                showResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Resets every recording flag and the counter. Each call picks a fresh millisecond-stamped
     * .mp4 under record/, so a new take never overwrites an earlier file.
     */
    public final void startNewRecording() {
        isRecording = true;
        isPaused = false;
        wasRecordingBeforePause = false;
        recordedTime = 0L;
        videoPath = Constants.getPath("record/", System.currentTimeMillis() + ".mp4");
    }

    /**
     * Passed to focusAt in onTouch and turns the focus indicator into its success or failure
     * state.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("hero", "----onAutoFocus====" + success);
            if (success) {
                focusImage.onFocusSuccess();
            } else {
                focusImage.onFocusFailed();
            }
        }
    };
    /**
     * 是否返回结果
     */
    public boolean returnResult = false;
    /**
     * Holds the JSON of an earlier selection. It is loaded only when RESULT is true, and initData
     * then parses it back into selectedMedia.
     */
    public String savedSelection;
    public Gson gson;
    public List<String> typeTitles;
    public List<View> typeViews;
    // 0: 视频 1：拍照 2：视频+拍照
    public int type;
    /**
     * 200, 201 and 202 pick the routes in handleResultPath. 201 is the default, and it also
     * shortens the limits and hides the album button and the tab pager.
     */
    public int jumpTag;
    /**
     * 0 means video and 1 means photo. The value equals the tab index, because the tab titles are
     * added in that order.
     */
    public int mode = 0;

    /**
     * A single thread means queued record tasks run one after another, never in parallel.
     */
    public ExecutorService executor;
    public TextView closeButton;
    public TextView tipText;
    public ImageView takePhotoButton;
    public FocusImageView focusImage;
    public TextView albumButton;
    public TextView filterButton;
    public ImageView switchButton;
    public LinearLayout actionLayout;
    public ViewPager viewPager;
    public RelativeLayout previewLayout;
    public ImageView previewImage;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * The frame taken from the one-second clip. Non-null means a preview is waiting for Confirm or
     * Cancel.
     */
    public Bitmap photoBitmap;
    public FilterHelper filterHelper;
    public CameraView cameraView;
    public CircularProgressView captureProgress;
    /**
     * Replaced wholesale by album results, by compression output or by restored JSON. Any of these
     * can leave it null, which is why later code checks for null before adding.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();


    /**
     * Static callback passed as the rationale handler for the capture button. It shows a fixed
     * toast about camera and microphone access.
     */
    public static void showCameraVideoRationale(int requestCode) {
        ErrorToaster.show("需要使用【相机】、【麦克风】权限，用于拍摄视频，发布动态");
    }

    /**
     * Opens the video picker. onActivityResult handles its reply under REQUEST_VIDEO.
     */
    private void selectVideoFromAlbum() {
        MediaSelectorUtil.selectVideo(this, 1, false);
    }


    /**
     * Rationale handler for the video album path, with a fixed toast about storage access.
     */
    public static void showStorageVideoRationale(int requestCode) {
        ErrorToaster.show("需要使用【储存】权限，用于访问本地相册视频功能");
    }

    /**
     * Passes the current selection along so the picker can start from it. The reply arrives under
     * REQUEST_IMAGE.
     */
    private void selectImageFromAlbum() {
        MediaSelectorUtil.selectImg(this, 9, false, selectedMedia);
    }

    /**
     * Rationale handler for the image album path.
     */
    public static void showStorageImageRationale(int requestCode) {
        ErrorToaster.show("需要使用【储存】权限，用于访问本地相册图片功能");
    }

    /**
     * Rationale handler for the photo button, which asks only for storage and camera.
     */
    public static void showCameraPhotoRationale(int requestCode) {
        ErrorToaster.show("需要使用【相机】权限，用于拍摄图片进行存储，发布动态");
    }

    /**
     * Appends the saved photo to the existing selection, which may hold earlier picks restored
     * from preferences, and starts compressing the whole list.
     */
    public final void addPhotoAndCompress(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(PictureMimeType.createImageType(path));
        media.setDuration(0L);
        // 1 marks an image here, and finishWithVideo uses 2 for a video.
        media.setMimeType(1);

        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }

        selectedMedia.add(media);

        CompressImgUtil.compress(VideoRecordActivity.this, selectedMedia, new CompressInterface.CompressListener() {
            @Override
            public void onCompressSuccess(List<LocalMedia> images) {
                // Swaps in the compressed list. finishWithResult below is called as soon as
                // compress() returns, so the stored JSON holds whatever the list contains at that
                // moment.
                selectedMedia = images;
            }

            @Override
            public void onCompressError(List<LocalMedia> images, String msg) {
                // compress error, just ignore
            }
        }).compress();

        // 100 is the result code for photos, and finishWithVideo uses 99.
        finishWithResult(100);
    }

    /**
     * Writes the preview at JPEG quality 100 into pic/ under the base folder, named by the current
     * millis. It deletes the one-second clip the frame came from, then registers the file with
     * MediaStore and the media scanner so galleries list it. A failed write returns null and keeps
     * the clip.
     */
    public String savePreviewImage() {
        String path;
        // The folder name is appended straight to the base folder path, so the returned path has
        // the form base + "pic/" + millis + ".jpg".
        String dirPath = Constants.getBaseFolder() + "pic/";
        File appDir = new File(dirPath);
        // mkdir creates only the last folder. If the base folder is missing, opening the stream
        // below throws FileNotFoundException and the method returns null.
        if (!appDir.exists()) {
            // 先创建文件夹
            appDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return null;
            }

            deleteVideoFile();

            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // A gallery insert failure is only logged, so the saved file path is still returned.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        sendBroadcast(intent);
        // Clearing the bitmap stops a second Confirm from saving the frame again, because the
        // confirm branch checks it for null.
        photoBitmap = null;
        path = dirPath + fileName;

        return path;
    }

    /**
     * Reads the recorded clip at 1 microsecond with OPTION_CLOSEST_SYNC, which gives the sync
     * frame nearest the start. If setDataSource rejects the path, for example the empty path left
     * by switchMode, it returns null and showResult skips the preview.
     */
    public Bitmap extractVideoFrame() {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(1,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // The release call has its own try so that a release failure cannot hide the
                // bitmap already taken.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * The selection always travels through preferences rather than intent extras, and initData
     * reads it back on a later launch with RESULT true. Without RESULT the publish page opens with
     * the launch type instead of a result code being set.
     */
    public final void finishWithResult(int resultCode) {
        PropertiesUtil.getInstance()
                .putString(PropertiesUtil.SpKey.SELECT_PIC, gson.toJson(selectedMedia));
        if (returnResult) {
            setResult(resultCode);
        } else {
            PageRouter.openPublish(this, type);
        }
        finish();
    }

    /**
     * Does nothing when videoPath is empty, which is the state switchMode leaves behind.
     */
    public final void deleteVideoFile() {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The first tap queues the task that matches the mode. A tap while recording stops it only
     * after the minimum has passed: with a 5 s minimum, 5000 ms still shows the toast because the
     * test is strict, and 5050 ms stops. Once stopped, the worker loop sees the cleared flag and
     * runs its own stop and result steps.
     */
    public final void onRecordClick() {
        if (!isRecording) {
            executor.execute(mode == 0 ? videoRecordTask : burstRecordTask);
        } else {
            if (!isPaused) {
                if (recordedTime > minDuration * 1000) {
                    isRecording = false;
                    cameraView.stopRecord();
                } else {
                    ErrorToaster.show(String.format("录制时间最短%s秒哟", minDuration));
                }
            } else {
                // 暂停后继续拍摄
                cameraView.resumeRecord(false);
                isPaused = false;
            }
        }
    }

    /**
     * The null check lets the close and back paths call this without depending on the view having
     * been found.
     */
    public final void releaseCamera() {
        if (cameraView != null) {
            cameraView.release();
        }
    }


    /**
     * requestWindowFeature has to run before setContentView, or the platform throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recorde);
        executor = Executors.newSingleThreadExecutor();
        initView();
    }

    /**
     * The views must be looked up before initData, because initData and switchMode change their
     * visibility.
     */
    public final void initView() {
        cameraView = findViewById(R.id.camera_view);
        captureProgress = findViewById(R.id.mCapture);
        closeButton = findViewById(R.id.btn_close);
        tipText = findViewById(R.id.tv_tip);
        takePhotoButton = findViewById(R.id.take_photo);
        focusImage = findViewById(R.id.focusImageView);
        albumButton = findViewById(R.id.btn_camera_beauty);
        filterButton = findViewById(R.id.btn_camera_filter);
        switchButton = findViewById(R.id.btn_camera_switch);
        actionLayout = findViewById(R.id.ll_action);
        viewPager = findViewById(R.id.vp_choose);
        previewLayout = findViewById(R.id.rl_preview);
        previewImage = findViewById(R.id.iv_preview);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        filterHelper = new FilterHelper(this);
        filterHelper.setOnItemClickListener(this);
        // Must run before setTotal below, because initData changes maxDuration to 10 or 30, giving
        // a ring total of 10000 or 30000 ms.
        initData();

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cameraView.setOnTouchListener(this);
        takePhotoButton.setOnClickListener(this);
        cameraView.setOnFilterChangeListener(this);
        switchButton.setOnClickListener(this);
        captureProgress.setTotal(maxDuration * 1000);
        captureProgress.setOnClickListener(this);

    }

    /**
     * While recording, Back only clears the flag, so the worker stops the clip and goes through
     * its normal result step instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (isRecording) {
            isRecording = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the worker thread, so everything runs on the UI thread. It resets the ring and
     * shows a loading dialog, then waits 500 ms when launched as photo-only (type 1) and 1500 ms
     * otherwise before it reads the clip.
     */
    public final void showResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureProgress.setProcess(0);
                captureProgress.setSelected(false);
                closeButton.setVisibility(View.VISIBLE);
                showLoading("加载中...");
                // Created inside runOnUiThread, so the Handler binds to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (mode == 1) {
                            photoBitmap = extractVideoFrame();
                            if (photoBitmap != null) {
                                previewImage.setImageBitmap(photoBitmap);
                                previewLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The 0 marks a recorded clip, and album picks pass 1.
                            handleResultPath(videoPath, 0);
                        }
                    }
                }, type == 1 ? 500 : 1500);
            }
        });
    }

    /**
     * Replaces any earlier selection with just this video, reading its duration from the file, and
     * finishes with code 99.
     */
    public final void finishWithVideo(String videoPath) {
        LocalMedia media = new LocalMedia();
        media.setPath(videoPath);
        media.setPictureType(PictureMimeType.createVideoType(videoPath));
        media.setDuration(PictureMimeType.getLocalVideoDuration(videoPath));
        media.setMimeType(2);

        if (selectedMedia != null) {
            selectedMedia.clear();
        } else {
            selectedMedia = new ArrayList<>();
        }
        selectedMedia.add(media);

        finishWithResult(99);
    }

    /**
     * Pauses only a live, unpaused recording. The flag tells the worker loop to stop counting and
     * tells onResume to resume. The camera view is paused last in either case.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isRecording && !isPaused) {
            cameraView.pauseRecord(true);
            wasRecordingBeforePause = true;
        }
        cameraView.onPause();
    }

    /**
     * Set only by onPause and cleared by onResume or when a new recording starts.
     */
    public boolean wasRecordingBeforePause = false;

    /**
     * The camera is resumed before the recording, so that recording continues on a running
     * preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
        if (isRecording && wasRecordingBeforePause) {
            cameraView.resumeRecord(true);
            wasRecordingBeforePause = false;
        }
    }

    /**
     * shutdown lets a running record task finish rather than interrupting it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseCamera();
        executor.shutdown();
    }

    /**
     * Each ID gets its own branch. Switching cameras and opening the album are ignored while
     * recording. Capture asks for storage, camera and microphone, while the photo button asks only
     * for storage and camera, and both then run onRecordClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_camera_switch) {
            if (isRecording) return;
            cameraView.switchCamera();
            // The camera ID is read after switching, so the beauty level is 5 for the front camera
            // and 0 for the back camera.
            if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraView.changeBeautyLevel(5);
            } else {
                cameraView.changeBeautyLevel(0);
            }
        } else if (id == R.id.mCapture) {
            PermissionUtils.requestPermissionsInternal(this, null, () -> onRecordClick(),
                    code -> showCameraVideoRationale(code),
                    PermissionNames.Group.STORAGE, PermissionNames.Group.CAMERA,
                    PermissionNames.Group.MICROPHONE);
        } else if (id == R.id.btn_camera_beauty) {
            if (isRecording) return;
            if (type == 0) {
                PermissionUtils.requestPermissionsInternal(this, null, () -> selectVideoFromAlbum(),
                        code -> showStorageVideoRationale(code),
                        new String[][]{PermissionNames.Group.STORAGE});
            } else if (type == 1) {
                PermissionUtils.requestPermissionsInternal(this, null, () -> selectImageFromAlbum(),
                        code -> showStorageImageRationale(code),
                        new String[][]{PermissionNames.Group.STORAGE});
            } else {
                showAlbumChooser();
            }
        } else if (id == R.id.btn_camera_filter) {
            filterHelper.show(actionLayout);
        } else if (id == R.id.take_photo) {
            PermissionUtils.requestPermissionsInternal(this, null, () -> onRecordClick(),
                    code -> showCameraPhotoRationale(code),
                    PermissionNames.Group.STORAGE, PermissionNames.Group.CAMERA);
        } else if (id == R.id.btn_close) {
            releaseCamera();
            finish();
        } else if (id == R.id.btn_cancel) {
            if (photoBitmap != null) {
                photoBitmap = null;
            }

            // Cancel throws away both the frame and the one-second clip it came from.
            deleteVideoFile();
            previewLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_confirm) {
            // Confirm does nothing unless a preview frame exists. When saving fails, the preview
            // is still hidden but nothing is added.
            if (photoBitmap != null) {
                String path = savePreviewImage();
                if (!TextUtils.isEmpty(path)) {
                    addPhotoAndCompress(path);
                }
                previewLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void initData() {
        typeTitles = new ArrayList<>();
        typeViews = new ArrayList<>();
        gson = new Gson();

        Intent intent = getIntent();
        // This local variable hides the field. setupTypes is what stores it.
        int type = intent.getIntExtra("type", 0);

        jumpTag = getIntent().getIntExtra("jump_tag", 201);
        // 是否返回结果
        returnResult = getIntent().getBooleanExtra("RESULT", false);
        nameAuth = getIntent().getBooleanExtra("name_auth", false);

        // Without RESULT, the stored key is removed so a fresh session starts with an empty
        // selection.
        if (returnResult) {
            savedSelection = PropertiesUtil.getInstance()
                    .getString(PropertiesUtil.SpKey.SELECT_PIC, "");
        } else {
            PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.SELECT_PIC);
        }

        if (!TextUtils.isEmpty(savedSelection)) {
            selectedMedia = gson.fromJson(savedSelection, new TypeToken<List<LocalMedia>>() {
            }.getType());
        }

        albumButton.setVisibility(jumpTag == 201 ? View.INVISIBLE : View.VISIBLE);
        viewPager.setVisibility(jumpTag == 201 ? View.GONE : View.VISIBLE);
        tipText.setVisibility(jumpTag == 201 ? View.VISIBLE : View.GONE);

        // jumpTag 201 allows 3 to 10 s. Every other tag allows 5 to 30 s.
        maxDuration = jumpTag == 201 ? 10 : 30;
        minDuration = jumpTag == 201 ? 3 : 5;

        setupTypes(type);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Builds one tab view per title. Tapping a tab moves the pager, and the page listener then
        // calls switchMode.
        for (int i = 0; i < typeTitles.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_type_layout, null);
            TextView textView = itemView.findViewById(R.id.tv_title);
            textView.setText(typeTitles.get(i));
            typeViews.add(itemView);
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }

        // With jumpTag 201 and a single tab the pager gets no adapter. It is hidden in that case
        // anyway.
        if (typeViews.size() > 1 || jumpTag != 201) {
            initViewPager();
        }

        // Applies the mode chosen in setupTypes. For both types the mode stays 0, which means
        // video.
        switchMode(mode);
    }

    /**
     * Mode changes come only from onPageSelected, so a tab's position must match the mode value.
     */
    public final void initViewPager() {
        TypePagerAdapter pagerAdapter = new TypePagerAdapter();
        pagerAdapter.setData(typeViews);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchMode(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clearing isRecording makes any running record loop exit. The ring is reset only when it has
     * moved. The chosen tab gets 14-sized text and a visible dot, and the others get 12 and an
     * invisible dot.
     */
    public final void switchMode(int index) {
        isRecording = false;
        videoPath = "";
        if (captureProgress != null && captureProgress.getProcess() > 0) {
            captureProgress.setSelected(false);
            captureProgress.setProcess(0);
            captureProgress.setVisibility(View.GONE);
        }

        closeButton.setVisibility(View.VISIBLE);
        mode = index;

        if (typeViews != null) {
            for (int i = 0; i < typeViews.size(); i++) {
                View itemView = typeViews.get(i);
                TextView textView = itemView.findViewById(R.id.tv_title);
                ImageView imageView = itemView.findViewById(R.id.iv_point);

                if (index == i) {
                    textView.setTextSize(14);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextSize(12);
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Photo mode shows the shutter button and video mode shows the progress ring, never both
        // at once.
        takePhotoButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        captureProgress.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Every event reaches the camera view. With the front camera nothing more happens and false is
     * returned. On ACTION_UP the raw screen point is mapped to rotated preview coordinates: on a
     * 1080x1920 screen a tap at (270, 960) gives focus x = 960*1080/1920 = 540 and y =
     * (1080-270)*1920/1080 = 1440. The indicator still uses the raw point.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cameraView.handleTouchEvent(event);
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置不允许对焦
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            float y = event.getRawY();
            float touchFocusX = y * DensityUtil.screenWidth
                    / DensityUtil.screenHeight;
            float touchFocusY = (DensityUtil.screenWidth - x)
                    * DensityUtil.screenHeight / DensityUtil.screenWidth;
            Point point = new Point((int) touchFocusX, (int) touchFocusY);
            cameraView.focusAt(point, autoFocusCallback);
            focusImage.startFocus(new Point((int) x, (int) y));
        }
        // Returning true consumes the gesture, so the camera view keeps receiving the later
        // events.
        return true;
    }

    /**
     * Album image picks finish at once with code 100 when the list is not empty. A video pick goes
     * to handleResultPath using the first item's path and source marker 1. The list is stored even
     * when it is null or empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaSelectorUtil.REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia = selectList;
                    if (selectList != null && !selectList.isEmpty()) {
                        finishWithResult(100);
                    }
                }
            }
        } else if (requestCode == MediaSelectorUtil.REQUEST_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia = selectList;
                    if (selectList != null && !selectList.isEmpty() &&
                            selectedMedia.get(0) != null && !TextUtils.isEmpty(selectedMedia.get(0).getPath())) {
                        handleResultPath(selectedMedia.get(0).getPath(), 1);
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open photo preview, and it is swallowed while recording. Otherwise the
     * camera is released and the screen finished before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
                previewLayout.setVisibility(View.GONE);
                return true;
            }

            if (isRecording) {
                return true;
            } else {
                releaseCamera();
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a short toast naming the new filter type, with separate text when no filter is set.
     */
    @Override
    public void onFilterChanged(final MagicFilterType filterType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (filterType == MagicFilterType.NONE) {
                    Toast.makeText(VideoRecordActivity.this, "当前没有设置滤镜--" + String.valueOf(filterType),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VideoRecordActivity.this, "当前滤镜切换为--" + String.valueOf(filterType),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 0 gives only video and 1 gives only photo, and each forces the mode. Any other value gives
     * both tabs in the order video then photo.
     */
    public void setupTypes(int type) {
        this.type = type;

        switch (type) {
            case 0:
                typeTitles.add("视频");
                mode = 0;
                break;
            case 1:
                typeTitles.add("拍照");
                mode = 1;
                break;
            default:
                typeTitles.add("视频");
                typeTitles.add("拍照");
                break;
        }
    }

    /**
     * Comes from the filter panel through filterHelper. It highlights the tapped row and applies
     * its filter to the preview.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null && adapter instanceof FiltersAdapter) {
            FiltersAdapter filtersAdapter = (FiltersAdapter) adapter;
            filtersAdapter.setSelectedPosition(position);

            FilterItem itemEntity = filtersAdapter.getItem(position);
            if (itemEntity != null && cameraView != null) {
                cameraView.setFilterType(itemEntity.filterType);
            }
        }
    }

    /**
     * Empty paths are ignored. 200 sends the video back as the activity result, 201 opens the
     * photo result page with nameAuth, and 202 opens the media result page with the source marker.
     * Any other tag just finishes.
     */
    public final void handleResultPath(String path, int type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        switch (jumpTag) {
            case 200:
                finishWithVideo(path);
                break;
            case 201:
                PageRouter.openPhotoResult(this, path, nameAuth);
                break;
            case 202:
                PageRouter.openMediaResult(VideoRecordActivity.this, path, type);
                break;
        }

        finish();
    }

    /**
     * 弹出视频/图片选择框
     */
    public final void showAlbumChooser() {
        // Used when the launch type is neither 0 nor 1. Each choice first moves the pager to the
        // matching tab, which switches the mode through the page listener, and then opens the
        // picker once storage access is granted.
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem("视频(最长不能超过30秒)", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionUtils.requestPermissionsInternal(VideoRecordActivity.this, null, () -> {
                            viewPager.setCurrentItem(0);
                            MediaSelectorUtil.selectVideo(VideoRecordActivity.this, 1, false);
                        }, code -> showStorageVideoRationale(code),
                                new String[][]{PermissionNames.Group.STORAGE});
                    }
                });
        dialog.addSheetItem("图片", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionUtils.requestPermissionsInternal(VideoRecordActivity.this, null, () -> {
                            viewPager.setCurrentItem(1);
                            MediaSelectorUtil.selectImg(VideoRecordActivity.this, 9, false, selectedMedia);
                        }, code -> showStorageImageRationale(code),
                                new String[][]{PermissionNames.Group.STORAGE});
                    }
                });
        dialog.show();
    }

    /**
     * Shows the tab views built in initData. Because instantiateItem returns the view itself,
     * isViewFromObject can compare by identity. setData must be called before the adapter is used,
     * since getCount reads the list.
     */
    public class TypePagerAdapter extends PagerAdapter {
        public List<View> views;

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setData(List<View> data) {
            this.views = data;
            notifyDataSetChanged();
        }
    }

}
