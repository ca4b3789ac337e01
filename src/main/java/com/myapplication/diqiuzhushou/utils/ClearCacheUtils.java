package com.myapplication.diqiuzhushou.utils;

import java.io.File;

public class ClearCacheUtils {

    /**
     * Deletes everything below filePath, depth first, and filePath itself when deleteThisPath is
     * set.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
