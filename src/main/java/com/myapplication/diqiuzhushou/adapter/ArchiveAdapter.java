/*
 * Shows the backup archives from the backup folder as a draggable list, with each name, its stored
 * time and restore and delete buttons. Restore first removes one fixed folder under the app data
 * folder, then passes the chosen archive and a non-cancellable progress dialog to ZipExtractorTask
 * to unpack into the Android data folder. Delete removes the archive file, rescans the backup
 * folder and swaps the fresh list into the adapter.
 */
package com.myapplication.diqiuzhushou.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapplication.diqiuzhushou.R;
import com.myapplication.diqiuzhushou.huanyuan.ZipExtractorTask;
import com.myapplication.diqiuzhushou.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArchiveAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    private Activity activity;
    /**
     * Starts as the same list given to the superclass, then is replaced by each rescan after a
     * delete.
     */
    private List<String> FileNameList;

    public ArchiveAdapter(Activity activity, List<String> datas) {
        super(R.layout.item_archive, datas);
        this.activity = activity;
        this.FileNameList = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_restore = helper.getView(R.id.tv_restore);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        TextView tv_time = helper.getView(R.id.tv_time);

        tv_name.setText(item);

        // The time text is looked up by the archive's file name, so it matches only if it was
        // stored under that same name.
        String stringDate = SharedPreferencesUtil.getStringDate(item);
        tv_time.setText(stringDate);


        tv_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by the user and is handed to the extraction task,
                // which holds the only reference to it.
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在恢复");
                progressDialog.setCancelable(false);
                progressDialog.show();

                String inPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VQS/lastdaycache/" + item;
                String outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
                // Removing the old folder first means files missing from the archive do not stay
                // beside the restored ones.
                deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/zombie.survival.craft.z");
                ZipExtractorTask task = new ZipExtractorTask(inPath, outPath, activity, true, progressDialog);
                task.execute();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deletePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VQS/lastdaycache/" + item;
                File file = new File(deletePath);
                // The result of delete is ignored, so the rescan below decides what the list
                // shows.
                file.delete();

                String inPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VQS/lastdaycache";
                // Rescanning the folder, not removing one row, keeps the list equal to what is on
                // disk; this is null when the folder cannot be listed.
                FileNameList = getFileNameList(inPath);
                setNewData(FileNameList);
                notifyDataSetChanged();
            }
        });

    }

    public void deleteDir(String pPath) {
        File dir = new File(pPath);
        if (dir.exists())
            deleteDirWithFile(dir);
    }

    /**
     * Each directory's contents are deleted before the directory itself, because File.delete fails
     * on a directory that is not empty.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递归的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Collects only plain file names, skipping subfolders; returns null instead of an empty list
     * when listFiles gives null, as for a missing path.
     */
    private ArrayList<String> getFileNameList(String path) {
        ArrayList<String> filelist = new ArrayList<String>();
        File dir = new File(path);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files == null) {
            filelist = null;
        } else {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    continue;
                }
                String filePath = file.getAbsolutePath();
                // Keeps the text after the last slash, so ".../lastdaycache/a.zip" gives "a.zip".
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                filelist.add(fileName);
            }
        }
        return filelist;
    }
}
