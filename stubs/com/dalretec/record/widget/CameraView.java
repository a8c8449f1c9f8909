package com.dalretec.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalretec.record.gpufilter.helper.MagicFilterType;

import java.io.File;
import java.io.FileOutputStream;

import filterevent.FilterEvents;

/**
 * Stand-in for the recording library's GL camera view (camera preview, beauty and filter
 * renderer, MP4 recorder): a plain dark view with no camera. A recording writes the file it was
 * asked for at stopRecord, holding the take's length, camera, beauty level and filter as text.
 */
public class CameraView extends View {
    public String savePath;
    public long startTime;
    public long pausedAt;
    public long pausedTotal;
    public boolean recording;
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public int beautyLevel;
    public MagicFilterType filterType = MagicFilterType.NONE;
    public FilterEvents.OnFilterChangeListener filterListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    /** type 0 records a video, 1 a short clip for a photo */
    public synchronized void startRecord(int type) {
        recording = true;
        startTime = System.currentTimeMillis();
        pausedAt = 0;
        pausedTotal = 0;
    }

    public synchronized void stopRecord() {
        if (!recording) return;
        recording = false;
        if (pausedAt != 0) resumeRecord(false);
        long length = System.currentTimeMillis() - startTime - pausedTotal;
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("camera stand-in clip\nlength_ms=" + length + "\ncamera=" + cameraId
                    + "\nbeauty=" + beautyLevel + "\nfilter=" + filterType + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void pauseRecord(boolean auto) {
        if (recording && pausedAt == 0) pausedAt = System.currentTimeMillis();
    }

    public synchronized void resumeRecord(boolean auto) {
        if (pausedAt != 0) {
            pausedTotal += System.currentTimeMillis() - pausedAt;
            pausedAt = 0;
        }
    }

    public void release() {
        stopRecord();
    }

    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void changeBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setOnFilterChangeListener(FilterEvents.OnFilterChangeListener listener) {
        filterListener = listener;
    }

    public void setFilterType(MagicFilterType type) {
        filterType = type;
        if (filterListener != null) filterListener.onFilterChanged(type);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** the real view switches filters by swiping; the stand-in has no renderer */
    public void handleTouchEvent(MotionEvent event) {
    }

    /** no lens to focus: focusing always succeeds */
    public void focusAt(Point point, Camera.AutoFocusCallback callback) {
        if (callback != null) callback.onAutoFocus(true, null);
    }
}
