/*
 * Packs a file or a folder tree into one zip in the backup folder, replacing any older zip of the
 * same name. zip creates the folder, opens the streams and starts addEntry at base "/", which
 * walks folders and copies each file into its own entry. A write failure is rethrown unchecked
 * after the streams are closed quietly.
 */
package com.myapplication.diqiuzhushou.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩
 */
public class ZipUtils {


    /**
     * 压缩文件
     *
     * @param filePath 待压缩的文件路径
     * @return 压缩后的文件
     */
    public static File zip(String filePath, String name) {
        // Stays null when the source does not exist, which is how callers tell that nothing was
        // written.
        File target = null;
        File source = new File(filePath);
        if (source.exists()) {

            //备份目录
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VQS/lastdaycache";
            File gamecache1 = new File(path);
            if (!gamecache1.exists()) {
                gamecache1.mkdirs();
            } else {
                try {
                    gamecache1.createNewFile();
                } catch (Exception e) {
                }
            }

            //备份文件的目录
            String directoryName = "/VQS/lastdaycache/";
            File gamecache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + directoryName);
            if (!gamecache.exists()) {
                gamecache.mkdir();
            } else {
                try {
                    gamecache.createNewFile();
                } catch (Exception e) {
                }
            }

            target = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + directoryName, name);
            if (target.exists()) {
                // Removes an old archive of the same name before the new one is written.
                target.delete();// 删除旧的文件
            }
            FileOutputStream fos = null;
            ZipOutputStream zos = null;
            try {
                fos = new FileOutputStream(target);
                zos = new ZipOutputStream(new BufferedOutputStream(fos));
                // Entry names start with the source's own name: source folder "pkg" holding
                // "files/a.txt" gives the entry "/pkg/files/a.txt".
                addEntry("/", source, zos);
            } catch (IOException e) {
                // Wrapped unchecked so the method signature declares no IOException; the caller in
                // ArchiveUtils catches it.
                throw new RuntimeException(e);
            } finally {
                // zos is closed before fos so the zip's end records are written through fos before
                // it closes.
                closeQuietly(zos, fos);
            }
        }
        return target;
    }

    /**
     * 扫描添加文件
     *
     * @param base 基路径
     * @param source 源文件
     * @param zos Zip文件输出流
     * @throws IOException
     */
    private static void addEntry(String base, File source, ZipOutputStream zos) throws IOException {
        String entry = base + source.getName();
        if (source.isDirectory()) {
            // An empty folder adds no entry, so it is absent from the archive.
            for (File file : source.listFiles()) {
                addEntry(entry + "/", file, zos);
            }
        } else {
            int count;
            // The 10 KB buffer also sets the size of the BufferedInputStream.
            byte data[] = new byte[10240];
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try {
                fis = new FileInputStream(source);
                bis = new BufferedInputStream(fis, data.length);
                ZipEntry zipEntry = new ZipEntry(entry);
                zos.putNextEntry(zipEntry);
                while ((count = bis.read(data, 0, data.length)) != -1) {
                    zos.write(data, 0, count);
                }
                zos.closeEntry();
            } finally {
                // Closes the buffered stream and then its file stream, whether or not the copy
                // threw.
                closeQuietly(bis, fis);
            }
        }
    }

    /**
     * 关闭
     */
    public static void close(Closeable... closeables) throws IOException {
        // A null array does nothing and null items are skipped; the first close that throws ends
        // the loop, leaving any later items open.
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                closeable.close();
            }
        }
    }

    /**
     * 关闭
     */
    public static void closeQuietly(Closeable... closeables) {
        try {
            // An IOException from closing is discarded here so it cannot hide the exception that
            // caused the close.
            close(closeables);
        } catch (IOException e) {
        }
    }

}
