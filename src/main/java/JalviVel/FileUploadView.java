/*
 * Callbacks marking a file upload's start, the chosen files, and its finish.
 */
package JalviVel;

import mvp.MvpView;

import java.io.File;

public interface FileUploadView extends MvpView {

    /**
     * 上传前
     */
    void onUploadStart();


    /**
     * 文件选中
     */
    void onFilesSelected(File[] files);


    /**
     * 上传完成
     */
    void onUploadFinish();
}
