/*
 * Builds a cache directory path string and creates nothing on disk. It prefers a subfolder of the
 * app's external cache directory, then a folder under the external storage root when external
 * storage is mounted, and otherwise a folder under the internal cache directory.
 */
package permission;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    public static String getCacheDirPath(Context context, String path) {
        String cachePath = null;

        if (isExternalStorageMounted()) {
            if (context != null) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    // A null or empty path falls back to the rCache folder name.
                    String cacheFileName = TextUtils.isEmpty(path) ? "rCache" : path;
                    cachePath = externalCacheDir.getAbsolutePath() + File.separator + cacheFileName;
                    return cachePath;
                }
            }
            // Reached when context is null or the external cache directory is unavailable; a null
            // path yields the base folder with a trailing separator.
            if(path==null){
                cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "data/rabbit" + File.separator ;
            }else {
                cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "data/rabbit" + File.separator + path + File.separator;
            }
        } else {
            if(path==null){
                // Here context must not be null.
                cachePath = context.getCacheDir().getAbsolutePath() + File.separator + "data/rabbit" + File.separator;
            }else {
                cachePath = context.getCacheDir().getAbsolutePath() + File.separator + "data/rabbit" + File.separator + path + File.separator;
            }

        }
        return cachePath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
