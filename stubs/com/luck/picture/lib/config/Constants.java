package com.luck.picture.lib.config;

// Stand-in for the storage-path helper of the app's PictureSelector build: a base folder on
// external storage and paths of files under it.

import android.os.Environment;

import java.io.File;

public final class Constants {
    /** The base folder, ending in "/". */
    public static String getBaseFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "muliao");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The full path of fileName in dir (under the base folder), creating dir. */
    public static String getPath(String dir, String fileName) {
        File folder = new File(getBaseFolder() + dir);
        folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }
}
