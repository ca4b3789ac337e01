package com.myapplication.diqiuzhushou.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class ArchiveUtils {

    /**
     * Zips /Android/data/<path> into the backup folder as <name>. Any exception from zipping is
     * caught and printed, so this method never throws to its caller; it returns false then, or when
     * the source folder is missing.
     */
    public static boolean CopyArchiveUtils(String path, Activity context, String name) {
        String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + path;
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";

        File dirFirstFile = new File(dataPath);
        if (!dirFirstFile.exists()) {
            dirFirstFile.mkdir();
        } else {
            try {
                dirFirstFile.createNewFile();
            } catch (Exception e) {
            }
        }
        File dirSecondFile = new File(dataPath);
        if (!dirSecondFile.exists()) {
            dirSecondFile.mkdir();
        } else {
            try {
                dirSecondFile.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            return ZipUtils.zip(sourcePath, name) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
