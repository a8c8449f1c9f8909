/*
 * Runs as a started service that uploads the IM log files from the app's external "nim/log"
 * folder. It acts as the view of its own LogUploadPresenter: collecting files leads to
 * onFilesSelected, which uploads them. Every end state (no files, finish or error) shows a toast
 * and stops the service.
 */
package com.dalretec.rabbitapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalretec.rabbitapp.mvp.presenter.LogUploadPresenter;

import java.io.File;

import JalviVel.FileUploadView;
import cn.chat.muliao.R;
import permission.ErrorToaster;

/**
 * 上传 IM 日志：收集日志目录下的文件并上传，完成后停止
 */
public class NimLogUploadService extends Service implements FileUploadView {

    public LogUploadPresenter presenter;

    public static void start(Context context) {
        context.startService(new Intent(context, NimLogUploadService.class));
    }

    /**
     * IM 日志目录
     */
    public static File logDir(Context context) {
        return new File(context.getExternalFilesDir(null), "nim/log");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a new presenter and wires this service as its view directly,
        // without a constructor argument.
        presenter = new LogUploadPresenter();
        presenter.mView = this;
        presenter.collectLogFiles(logDir(this).getAbsolutePath());
        // START_NOT_STICKY means the system does not restart the upload if the process is killed.
        return START_NOT_STICKY;
    }

    /**
     * 没有日志可传
     */
    @Override
    public void onUploadStart() {
        ErrorToaster.show(R.string.log_upload_none);
        stopSelf();
    }

    @Override
    public void onFilesSelected(File[] files) {
        // Files found by collectLogFiles are handed straight back to the same presenter for
        // upload.
        presenter.uploadLogFiles(files);
    }

    @Override
    public void onUploadFinish() {
        ErrorToaster.show(R.string.log_upload_done);
        stopSelf();
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
