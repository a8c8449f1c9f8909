package com.luck.picture.lib.config;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储路径：外部存储下的应用目录。
 */
public class Constants {

    public static String getBaseFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/muliao/";
    }

    /** dir 下 fileName 的完整路径，目录不存在时先建好 */
    public static String getPath(String dir, String fileName) {
        File folder = new File(getBaseFolder() + dir);
        folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }
}
