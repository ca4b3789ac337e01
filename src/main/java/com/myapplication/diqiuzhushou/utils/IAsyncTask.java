/*
 * Runs one backup off the main thread: doInBackground zips the given data folder under the given
 * name, and onPostExecute reports the outcome. On failure it dismisses the dialog and shows a
 * failure tip; on success it also updates the content text, colours the tip and saves the backup
 * time. The remaining callbacks only write log lines.
 */
package com.myapplication.diqiuzhushou.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.myapplication.diqiuzhushou.R;

public class IAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    String TAG = "11";
    Activity mContext;
    String path;
    TextView tv_content;
    ProgressDialog progressDialog;
    String name;
    TextView tv_tip;

    public IAsyncTask(Activity context, String path, TextView tv_content, ProgressDialog progressDialog, String name, TextView tv_tip) {
        this.mContext = context;
        this.path = path;
        this.tv_content = tv_content;
        this.progressDialog = progressDialog;
        this.name = name;
        this.tv_tip = tv_tip;
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.i(TAG, "onPostExecute:" + result);
        // A cancelled or failed run shows no success message and records no backup time.
        if (!isCancelled() && !result) {
            progressDialog.dismiss();
            tv_tip.setText("备份失败");
        } else if (!isCancelled()) {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once, before the time is saved.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    tv_content.setText("你可以在存档列表中选择并恢复游戏存档");
                    tv_tip.setText("备份成功");
                    tv_tip.setTextColor(mContext.getResources().getColor(R.color.color_2896D0));
                }
            });

            //保存 备份时间
            String data = DateUtil.getDay(System.currentTimeMillis());
            // The stored value includes the label text, e.g. the label followed by the day string,
            // under the fixed key "archive".
            SharedPreferencesUtil.setStringDate("archive", "上次备份时间:" + data);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // CopyArchiveUtils catches its own errors and returns false when zipping failed.
        return ArchiveUtils.CopyArchiveUtils(path, mContext, name);
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.i(TAG, "onProgressUpdate:" + values[0]);
    }


}
