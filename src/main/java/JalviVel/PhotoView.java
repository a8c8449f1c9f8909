/*
 * Callbacks for a photo screen that show errors, photo list data, a file path and tips.
 */
package JalviVel;

import com.dalretec.modellib.data.model.MPhotoList;

import mvp.MvpView;

public interface PhotoView extends MvpView {

    /**
     * 异常信息
     */
    void showPhotoError(String msg);


    /**
     * 显示图片数据
     */
    void showPhotos(MPhotoList data);

    /**
     * 显示图片地址
     */
    void showPhotoPath(String filePath);

    /**
     * 保存操作错误信息
     */
    void showPhotoTip(String msg);
}
