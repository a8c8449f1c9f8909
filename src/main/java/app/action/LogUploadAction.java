/*
 * Uploads logs after asking for storage permission, and throttles repeated requests so one upload
 * is not started on top of another within a minute.
 */
package app.action;

import android.app.Activity;

import com.luck.picture.lib.tools.DoubleUtils;
import com.dalretec.rabbitapp.service.NimLogUploadService;
import permissionkit.PermissionNames;
import permission.ErrorToaster;
import permission.PermissionUtils;

/**
 * <pre>
 *
 * 日志上传
 */
public class LogUploadAction extends BaseAction {

    public LogUploadAction(Activity activity) {
        super(activity);
    }

    public static LogUploadAction create(Activity activity) {
        return new LogUploadAction(activity);
    }

    @Override
    public void execute() {
        // A call within 60000 ms of the last accepted one is rejected with a toast instead of
        // starting a second upload.
        if (DoubleUtils.isFastDoubleClick(60000L)) {
            ErrorToaster.show("日志上传中。。。");
            return;
        }
        PermissionUtils.requestPermissionsNoMessage(activity,
                new PermissionUtils.RequestSuccessListener() {
                    @Override
                    public void onRequestSuccess() {
                        // Runs only once the storage permission group is granted; a refusal leaves
                        // the upload unstarted.
                        NimLogUploadService.start(activity);
                    }
                }, new String[][]{PermissionNames.Group.STORAGE});
    }
}
