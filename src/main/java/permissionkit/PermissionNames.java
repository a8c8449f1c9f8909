package permissionkit;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * The permission groups the app asks for. PermissionUtils compares groups by reference, so every
 * caller passes these arrays.
 */
public class PermissionNames {

    public static class Group {
        public static final String[] CAMERA = Permission.Group.CAMERA;
        public static final String[] STORAGE = Permission.Group.STORAGE;
        public static final String[] MICROPHONE = Permission.Group.MICROPHONE;
    }

    /**
     * The permissions' names for the user, e.g. "相机、存储".
     */
    public static String toReadableText(Context context, List<String> permissions) {
        return TextUtils.join("、", Permission.transformText(context, permissions));
    }
}
