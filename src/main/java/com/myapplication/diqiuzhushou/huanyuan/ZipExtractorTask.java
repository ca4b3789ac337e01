/*
 * Restores a zip archive into an output folder on a background thread, then dismisses the caller's
 * progress dialog on the UI thread. The constructor only resolves paths. doInBackground walks
 * every entry, making folders and copying file bytes. onPostExecute runs afterwards whether or not
 * extraction worked, because an IOException is caught and only printed.
 */
package com.myapplication.diqiuzhushou.huanyuan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.myapplication.diqiuzhushou.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a backup below the output folder off the UI thread, then closes the progress dialog.
 * Entry names such as "/game/files/a.dat" recreate the zipped folder by name.
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Void> {
    private final File mInput;
    private final File mOutput;
    private final boolean mReplaceAll;
    private final ProgressDialog mProgressDialog;

    public ZipExtractorTask(String in, String out, Activity context, boolean replaceAll, ProgressDialog progressDialog) {
        mInput = new File(in);
        mOutput = new File(out);
        mReplaceAll = replaceAll;
        mProgressDialog = progressDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(mInput);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File destination = new File(mOutput, entry.getName());
                if (entry.isDirectory()) {
                    destination.mkdirs();
                } else if (mReplaceAll || !destination.exists()) {
                    // Parents are made here too, because an archive can list a file without a
                    // separate directory entry for its folder.
                    destination.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    FileOutputStream out = new FileOutputStream(destination);
                    try {
                        byte[] data = new byte[10240];
                        int count;
                        while ((count = in.read(data)) != -1) {
                            out.write(data, 0, count);
                        }
                    } finally {
                        // Both streams close after each entry, even when a copy throws. The
                        // exception then ends the whole loop, so later entries are not extracted.
                        ZipUtils.closeQuietly(in, out);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ZipUtils.closeQuietly(zip);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs on the UI thread after doInBackground returns, so the dialog closes after both
        // success and failure.
        mProgressDialog.dismiss();
    }
}
