/*
 * Gathers the files in a log directory and sends them to the server as a multipart upload,
 * reporting progress to a FileUploadView. collectLogFiles hands the view the plain files it finds,
 * and uploadLogFiles is then given such an array. Each file becomes a form part through
 * createFormPart, and the request runs on the io scheduler with its result delivered on the
 * Android main thread.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.net.ApiGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.UserApi;
import base.BasePresenter;
import JalviVel.FileUploadView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ApiResponse;
import response.ApiResult;
import subscriber.SimpleApiSubscriber;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LogUploadPresenter extends BasePresenter<FileUploadView> {

    public void collectLogFiles(String dirPath) {
        File logDir = new File(dirPath);
        // Starting from an empty array makes a missing directory take the same branch as an empty
        // one; listFiles can also return null, hence the null check below.
        File[] files = new File[0];
        if (logDir.exists()) {
            files = logDir.listFiles();
        }
        if (files == null || files.length == 0) {
            mView.onUploadStart();
        } else {
            List<File> results = new ArrayList<>();
            for (File file: files) {
                // Subdirectories are skipped, not searched, so only files directly inside dirPath
                // are collected.
                if (!file.isDirectory()) {
                    results.add(file);
                }
            }
            mView.onFilesSelected(results.toArray(new File[0]));
        }
    }

    public final MultipartBody.Part createFormPart(String name, String filePath) {
        File file = new File(filePath);
        RequestBody uploadBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), uploadBody);
    }

    public void uploadLogFiles(File[] files) {
        List<MultipartBody.Part> uploadParts = new ArrayList<>();
        int size = 0;
        // At most five files are sent. With seven files, parts named err_log1 to err_log5 are
        // built and size ends at 5, so size always equals the list length.
        for (int i = 0;i < files.length && i < 5;++i) {
            uploadParts.add(createFormPart(String.format("err_log%s", (i + 1)), files[i].getAbsolutePath()));
            ++size;
        }
        ApiGenerator.create(UserApi.class)
                .uploadErrorLog(uploadParts.toArray(new MultipartBody.Part[size]))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<ApiResponse<ApiResult>>() {
                    @Override
                    public void onError(String errorMsg) {
                        mView.onTipMsg(errorMsg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ApiResult> data) {
                        mView.onUploadFinish();
                    }
                });
    }
}
