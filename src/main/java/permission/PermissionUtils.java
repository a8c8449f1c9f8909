/*
 * Static helpers that run Android runtime permission requests through AndPermission, normally
 * putting an explanation dialog first. The main path runs from the request methods through
 * requestWithOptionalDelay and requestPermissionsInternal to showCommonPermissionDialog. That
 * method has buildPermissionMessage describe the missing camera, storage and microphone groups and
 * reports success at once if none is missing. Otherwise the dialog's confirm click starts the
 * AndPermission request, whose outcome goes to requestAndOpenSettings or requestWithFailCallback;
 * both re-check grants with isGranted and send denials to the settings dialog.
 * requestCameraAndStorage takes a separate path with AlertDialog prompts. The class keeps no
 * state, and the explanation dialogs only appear on a live FragmentActivity.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;

import com.pingan.baselibs.R;
import com.pingan.baselibs.widget.CommonPermissionDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.window.ActivityStack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import permissionkit.PermissionNames;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

public class PermissionUtils {

    /**
     * Called once the requested permissions check as granted, or at once when the explanation
     * dialog finds nothing missing.
     */
    public interface RequestSuccessListener {
        void onRequestSuccess();
    }

    /**
     * Every call in this class passes code 0, both when the explanation dialog is cancelled and
     * when a request is denied.
     */
    public interface RequestFailListener {
        void onRequestFail(int code);
    }

    public static void requestStorage(Activity activity, String message, RequestSuccessListener callback) {
        requestPermissionsWithDialog(activity, message, callback, new String[][]{PermissionNames.Group.STORAGE});
    }

    /**
     * Tries to open camera 0. Any exception, including one from setDisplayOrientation, counts as
     * unavailable. A camera that opened is released either way, so the check leaves it free for
     * the caller.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean cameraAvailable = true;
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            cameraAvailable = false;
        }
        if (camera != null) {
            camera.release();
        }
        return cameraAvailable;
    }

    /**
     * Asks for camera and storage directly through AndPermission, without the explanation dialog
     * that the requestPermissionsInternal path shows first.
     */
    public static void requestCameraAndStorage(final Activity activity, final String message, final RequestSuccessListener callback) {
        createRequest(activity, PermissionNames.Group.CAMERA, PermissionNames.Group.STORAGE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        // The AlertDialog is non-cancelable, so the request stays paused until the
                        // user picks cancel or ok, which cancels or resumes the executor.
                        showPermissionDialog(permissions, executor, activity, message);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Success also needs camera 0 to open, so a granted but busy camera
                        // produces no callback at all.
                        if (callback != null && isCameraAvailable()) {
                            callback.onRequestSuccess();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Only permanently denied permissions lead to the settings prompt; an
                        // ordinary denial ends with no callback.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            showRationaleDialog(permissions, message, activity);
                        }
                    }
                })
                .start();
    }

    public static void requestCameraAndAudio(Activity activity, RequestSuccessListener callback) {
        requestPermissionsWithDialog(activity, null, callback, PermissionNames.Group.CAMERA, PermissionNames.Group.MICROPHONE);
    }

    public static void requestCameraStorageAudio(Activity activity, String message, RequestSuccessListener callback) {
        requestPermissionsWithDialog(activity, message, callback, PermissionNames.Group.CAMERA, PermissionNames.Group.STORAGE, PermissionNames.Group.MICROPHONE);
    }

    /**
     * Passing a fail listener switches the post-dialog request to requestWithFailCallback, which
     * reports cancel and denial as code 0.
     */
    public static void requestCallbacks(final Activity activity, final RequestSuccessListener requestSuccessListener, final RequestFailListener requestFailListener, final String[]... permissions) {
        requestPermissionsInternal(activity, null, requestSuccessListener, requestFailListener, permissions);
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    /**
     * The rationale step resumes the request at once, so no extra dialog appears between the
     * explanation dialog and the system prompt.
     */
    public static void requestAndOpenSettings(PermissionRequest requester, final Activity activity, String msg, final RequestSuccessListener successCallback, final String[]... permissions) {
        requester.rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                executor.execute();
            }
        })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Grants are re-checked with isGranted before the callback rather than
                        // relying only on AndPermission's result.
                        if (successCallback != null && isGranted(activity, permissions)) {
                            successCallback.onRequestSuccess();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        // A denial report whose permissions all check as granted counts as
                        // success; without a success listener it falls through to the settings
                        // dialog.
                        if (isGranted(activity, deniedPermissions)) {
                            if (successCallback != null) {
                                successCallback.onRequestSuccess();
                                return;
                            }
                        }
                        // Built from all requested groups rather than the denied list, and the
                        // dialog names whichever of them are still missing.
                        showSettingsDialog(activity, permissions);
                    }
                })
                .start();
    }

    public static void showCommonPermissionDialog(Activity activity, String msg,
            RequestSuccessListener successListener, RequestFailListener failListener,
            CommonPermissionDialog2.OnPermissionDialogListener listener, String[]... permissions) {
        // A null message means no camera, storage or microphone group is missing, so success is
        // reported without any dialog or request.
        String detailMsg = buildPermissionMessage(activity, permissions);

        if (detailMsg == null) {
            if (successListener != null) {
                successListener.onRequestSuccess();
            }
            return;
        }

        final CommonPermissionDialog2 dialog = new CommonPermissionDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("content", detailMsg);
        bundle.putString("button_text", "确定");
        dialog.setArguments(bundle);
        dialog.setOnPermissionDialogListener(listener);

        // Nothing is shown for a plain Activity or one that is finishing or destroyed, and then
        // neither listener is ever called.
        if (activity instanceof FragmentActivity) {
            if (dialog.isAdded()) {
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(dialog).commit();
            }
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), CommonPermissionDialog2.class.getSimpleName());
            }
        }
    }

    /**
     * Ends without a dialog when permissions is null or when buildPermissionMessage finds every
     * group granted.
     */
    public static void showSettingsDialog(final Activity activity, String[]... permissions) {
        if (permissions == null) return;
        List<String> deniedPermissions = new ArrayList<>();
        for (String[] permission : permissions) {
            deniedPermissions.addAll(Arrays.asList(permission));
        }

        String detailMsg = buildPermissionMessage(activity, permissions);

        if (detailMsg == null) return;

        final CommonPermissionDialog2 dialog = new CommonPermissionDialog2();
        Bundle bundle = new Bundle();
        // Adds to the same missing-permission text a hint naming the settings path that includes
        // the app name.
        bundle.putString("content", detailMsg + "\n\n请在设置-应用-" + activity.getString(R.string.app_name) + "-权限中开启相关权限");
        bundle.putString("button_text", "去设置");
        dialog.setArguments(bundle);
        dialog.setOnPermissionDialogListener(new CommonPermissionDialog2.OnPermissionDialogListener() {
            @Override public void onClick(View view) {
                // Opens the system permission settings for this app through AndPermission's
                // setting service.
                AndPermission.permissionSetting(activity).execute();
            }

            @Override public void onCancel() {

            }
        });

        if (activity instanceof FragmentActivity) {
            if (dialog.isAdded()) {
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(dialog).commit();
            }
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), CommonPermissionDialog2.class.getSimpleName());
            }
        }
    }

    /**
     * Only builds the request; nothing is asked until start() is called on the returned chain.
     */
    public static PermissionRequest createRequest(Activity activity, String[]... permissions) {
        return AndPermission.with(activity).runtime().permission(permissions);
    }

    /**
     * Shown after a permanent denial; the positive button opens the app's permission settings and
     * the negative one cancels the setting service.
     */
    public static void showRationaleDialog(List<String> deniedPermissions, String message, final Activity activity) {
        final SettingService executor = AndPermission.permissionSetting(activity);

        String msg;
        // With no message the text names the denied permissions through the format_no_permission
        // resource; otherwise the app name is put directly before the message.
        if (TextUtils.isEmpty(message)) {
            msg = activity.getString(R.string.format_no_permission,
                    PermissionNames.toReadableText(activity, deniedPermissions));
        } else {
            msg = String.format("%s%s", activity.getString(R.string.app_name), message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setCancelable(false);
        showFullWidthDialog(builder);
    }

    /**
     * Below Android 6.0 (API 23) there is no runtime grant, so the result is true; it is also true
     * for an empty list, and the first permission not granted gives false.
     */
    public static boolean isGranted(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkCallingOrSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static void requestPermissionsWithDialog(final Activity activity, final String message, final RequestSuccessListener callback, final String[]... permissions) {
        requestWithOptionalDelay(activity, message, callback, false, permissions);
    }

    public static void requestPermissionsNoMessage(Activity activity, RequestSuccessListener callback, String[]... permissions) {
        requestPermissionsWithDialog(activity, null, callback, permissions);
    }

    /**
     * With delay set the request runs 1500 ms later on a Handler bound to the calling thread's
     * Looper, so the caller must be on a thread that has one, such as the main thread.
     */
    public static void requestWithOptionalDelay(final Activity activity, final String message, final RequestSuccessListener callback, boolean delay, final String[]... permissions) {
        if (delay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermissionsInternal(activity, message, callback, null, permissions);
                }
            }, 1500);
            return;
        }

        requestPermissionsInternal(activity, message, callback, null, permissions);
    }

    /**
     * A runtime request here starts only from the explanation dialog's confirm click; cancelling
     * reports code 0 to a fail listener if one is given.
     */
    public static void requestPermissionsInternal(final Activity activity, final String message, final RequestSuccessListener requestSuccessListener, final RequestFailListener requestFailListener, final String[]... permissions) {
        try {
            showCommonPermissionDialog(activity, message, requestSuccessListener, null, new CommonPermissionDialog2.OnPermissionDialogListener() {
                @Override public void onClick(View view) {

                    PermissionRequest requester = createRequest(activity, permissions);

                    if (requestFailListener == null) {
                        requestAndOpenSettings(requester, activity, message, requestSuccessListener, permissions);
                    } else {
                        requestWithFailCallback(requester, activity, message, requestSuccessListener, requestFailListener, permissions);
                    }
                }

                @Override public void onCancel() {
                    if (requestFailListener != null) {
                        requestFailListener.onRequestFail(0);
                    }
                }
            }, permissions);
        } catch (Exception e){
            // An exception while building or showing the dialog is only printed, so the caller
            // gets neither callback.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as requestAndOpenSettings, but each path that reaches the settings dialog also
     * reports failure code 0 after showing it.
     */
    public static void requestWithFailCallback(PermissionRequest requester, final Activity activity, String msg, final RequestSuccessListener successCallback, final RequestFailListener failCallback, final String[]... permissions) {
        requester.rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                executor.execute();
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (successCallback != null && isGranted(activity, permissions)) {
                    successCallback.onRequestSuccess();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                if (isGranted(activity, deniedPermissions)) {
                    if (successCallback != null) {
                        successCallback.onRequestSuccess();
                        return;
                    }
                }
                showSettingsDialog(activity, permissions);
                if (failCallback != null) {
                    failCallback.onRequestFail(0);
                }
            }
        }).start();
    }

    /**
     * Rationale prompt for requestCameraAndStorage; the button choice resumes or cancels the
     * paused AndPermission request.
     */
    public static void showPermissionDialog(List<String> deniedPermissions, final RequestExecutor executor, Activity activity, String message) {
        String msg;
        if (TextUtils.isEmpty(message)) {
            msg = activity.getString(R.string.format_no_permission,
                    PermissionNames.toReadableText(activity, deniedPermissions));
        } else {
            // Unlike showRationaleDialog, the app name is wrapped in double quotes before the
            // message.
            msg = String.format("\"%s\"%s", activity.getString(R.string.app_name), message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setCancelable(false);
        showFullWidthDialog(builder);
    }

    /**
     * Returns the explanation text for the camera, storage and microphone groups not yet fully
     * granted, or null when none of them is missing; other groups add nothing.
     */
    public static String buildPermissionMessage(Activity activity, String[]... permissions) {
        Set<String> permissionStringSet = new ArraySet<>();
        boolean isNeedMessage = false;
        StringBuilder msgBuilder = new StringBuilder(activity.getString(R.string.app_name));

        msgBuilder.append("需使用");

        for (String[] permission : permissions) {
            // Groups are matched by reference to the PermissionNames.Group arrays, so an equal
            // array that is a different instance adds nothing; a group passed twice repeats its
            // label, but the set keeps its description once.
            if (permission == PermissionNames.Group.CAMERA && !hasAllPermissions(activity, permission)) {
                isNeedMessage = true;
                msgBuilder.append("相机、");
                permissionStringSet.add("便于您使用该功能用于拍摄照片上传头像、拍摄照片发送图片消息、拍摄视频上传形象视频、美颜采集音视频数据");
            }
            if (permission == PermissionNames.Group.STORAGE && !hasAllPermissions(activity, permission)) {
                isNeedMessage = true;
                msgBuilder.append("储存、");
                permissionStringSet.add("访问设备上的照片、媒体文件等内容，便于您使用该功能用于更换形象照片、更换形象视频、人脸认证、发送常用语打招呼语音功能、录制常用语打招呼语音功能、发送视频消息、发送图片消息、发送语音消息、美颜采集音视频数据、保存日志");
            }
            if (permission == PermissionNames.Group.MICROPHONE && !hasAllPermissions(activity, permission)) {
                isNeedMessage = true;
                msgBuilder.append("麦克风、");
                permissionStringSet.add("便于您使用该功能用于语音通话、视频通话、录制常用语打招呼语音功能、发送语音消息、美颜采集音视频数据");
            }
        }

        if (isNeedMessage) {
            // Drops the separator after the last label, e.g. missing camera and storage give
            // 相机、储存、 which becomes 相机、储存.
            msgBuilder.deleteCharAt(msgBuilder.length() - 1);
            msgBuilder.append("权限，以正常用于");
            // Descriptions come out in ArraySet iteration order, which need not match the order
            // the groups were passed in.
            for (String content : permissionStringSet) {
                msgBuilder.append(content);
                msgBuilder.append("、");
            }
            msgBuilder.deleteCharAt(msgBuilder.length() - 1);
            // Only a lone storage description ends with a plain full stop; any other combination
            // ends with 等功能。 instead.
            if (permissionStringSet.size() == 1 && permissionStringSet.contains("访问设备上的照片、媒体文件等内容，便于您使用该功能用于更换形象照片、更换形象视频、人脸认证、发送常用语打招呼语音功能、录制常用语打招呼语音功能、发送视频消息、发送图片消息、发送语音消息、美颜采集音视频数据、保存日志")) {
                msgBuilder.append("。");
            } else {
                msgBuilder.append("等功能。");
            }
            msgBuilder.append("请您确认授权，否则无法使用该功能。");
            return msgBuilder.toString();
        }

        return null;
    }

    /**
     * If both groups are already granted the callback runs at once, skipping the camera-open check
     * that requestCameraAndStorage applies.
     */
    public static void requestCameraAndStorageWithExplain(final Activity activity, final String message, final RequestSuccessListener callback) {
        showCommonPermissionDialog(activity, message,
                callback, null,
                new CommonPermissionDialog2.OnPermissionDialogListener() {
                    @Override public void onClick(View v) {
                        requestCameraAndStorage(activity, message, callback);
                    }

                    @Override public void onCancel() {

                    }
                }, PermissionNames.Group.CAMERA, PermissionNames.Group.STORAGE);
    }

    /**
     * Shows the dialog, then widens it to 95% of the display width of the activity on top of
     * ActivityStack, e.g. a width of 1080 px gives 1026 px.
     */
    public static void showFullWidthDialog(AlertDialog.Builder builder) {
        Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // Without a current activity the dialog stays shown at its default width.
        if(activity == null) {
            return;
        }
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();

        p.width = (int)(d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;

        window.setAttributes(p);
    }


}
