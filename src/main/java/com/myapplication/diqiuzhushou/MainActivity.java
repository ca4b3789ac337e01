/*
 * Runs the tool's main screen: it checks that the app can write external storage, then routes its
 * buttons to backing up the game's data folder, opening the archive list, opening a web page and
 * clearing that data folder. onCreate initialises shared preferences and wires the buttons.
 * onStart hides the status line, restores the intro text and requests the storage permission when
 * it is missing. A backup asks for a name in a dialog, records the time under that name and runs
 * IAsyncTask behind a non-cancelable progress dialog. tv_tip and tv_content form a shared status
 * area that the backup flow overwrites and that the cancel path and onStart restore.
 */
package com.myapplication.diqiuzhushou;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.myapplication.diqiuzhushou.utils.ClearCacheUtils;
import com.myapplication.diqiuzhushou.utils.DateUtil;
import com.myapplication.diqiuzhushou.utils.DialogUtils;
import com.myapplication.diqiuzhushou.utils.IAsyncTask;
import com.myapplication.diqiuzhushou.utils.OtherUtils;
import com.myapplication.diqiuzhushou.utils.SharedPreferencesUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_old_extract;
    private TextView btn_new_extract;
    private TextView btn_archive_list;
    private TextView btn_jump,clearCache;
    /**
     * The same code is given to the permission request and to the settings dialog shown after a
     * refusal.
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 100;
    private TextView tv_content,tv_tip;
    /**
     * Address opened through an ACTION_VIEW intent by the jump button.
     */
    private String jumpUrl="http://mp.weixin.qq.com/s/r8sum1F8n_kodwIF8dY3hw";

    /**
     * The game's data folder on external storage. Its existence is taken as the game being
     * installed, and the clear-cache button hands this same path to
     * ClearCacheUtils.deleteFolderFile.
     */
    String filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/zombie.survival.craft.z";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the backup handler calls SharedPreferencesUtil.setStringDate.
        SharedPreferencesUtil.initSharedPreferences(this);
        btn_old_extract=findViewById(R.id.btn_old_extract);
        btn_new_extract=findViewById(R.id.btn_new_extract);
        btn_archive_list=findViewById(R.id.btn_archive_list);
        btn_jump=findViewById(R.id.btn_jump);
        clearCache=findViewById(R.id.btn_clear_cache);
        btn_old_extract.setOnClickListener(this);
        btn_new_extract.setOnClickListener(this);
        btn_archive_list.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        btn_jump.setOnClickListener(this);
        tv_content=findViewById(R.id.tv_content);
        tv_tip=findViewById(R.id.tv_tip);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user returns from the archive list or the browser, so any
        // status left from an earlier backup is hidden and the intro text is restored.
        if(tv_tip.getVisibility()==View.VISIBLE){
            tv_tip.setVisibility(View.GONE);
        }
        String txtStr = "感谢您使用地球末日存档迁移工具，本工具可以将旧版的汉化版的存档同步到新版的。同时也可以作为地球末日存档备份工具使用";
        int fstart=txtStr.indexOf("地球末日存档备份工具");
        int fend=fstart+"地球末日存档备份工具".length();
        SpannableStringBuilder style=new SpannableStringBuilder(txtStr);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2896D0)),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_content.setText(style);
        PackageManager pm=getPackageManager();
        // Checked on every start, so a permission revoked in system settings is requested again.
        boolean permission= (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",getPackageName())== PackageManager.PERMISSION_GRANTED);
        if(!permission){
            // The rationale callback shows AndPermission's dialog asking the user to grant access;
            // the outcome arrives in listener.
            AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SD)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(listener)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(MainActivity.this,rationale)
                        .setTitle("权限已经被拒绝")
                        .setMessage("您拒绝了我们必要的一些权限，请您同意授权，应用程序可能无法正常运行!")
                        .setPositiveButton("好，去设置")
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show())
                        .start();
        }

    }

    /**
     * A granted permission needs no action; on refusal, onFailed shows AndPermission's settings
     * dialog so the user can grant storage access there.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_PERMISSION_SD).setTitle("存储文件授权失败!").setMessage("您拒绝了我们必要的一些权限，应用程序可能无法正常运行!").setPositiveButton("好，去设置").setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_new_extract://最新版存档提取
                // A missing data folder ends the click with a toast before any status text or
                // dialog appears.
                File file=new File(filePath);
                final boolean newInstalled = file.exists();
                if(!newInstalled){
                    Toast.makeText(MainActivity.this,"未安装游戏",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The status line turns orange, and the content text switches to a hint with the
                // archive-list phrase highlighted.
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("正在备份中...");
                tv_tip.setTextColor(getResources().getColor(R.color.color_FF9800));
                String txtStr1 ="提取成功可以在存档列表查看并恢复存档";
                int fstart1=txtStr1.indexOf("存档列表");
                int fend1=fstart1+"存档列表".length();
                SpannableStringBuilder style1=new SpannableStringBuilder(txtStr1);
                style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2896D0)),fstart1,fend1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_content.setText(style1);
                    // The naming dialog is built here and its buttons are wired below; it is only
                    // shown at the end of this case.
                    View dialogview= View.inflate(MainActivity.this,R.layout.dialog_name,null);
                    EditText et_name=dialogview.findViewById(R.id.et_name);
                    Button btn_ok=dialogview.findViewById(R.id.btn_ok);
                    Button btn_canel=dialogview.findViewById(R.id.btn_canel);
                    Dialog dialog = DialogUtils.show(MainActivity.this,dialogview,true);
                    // Back or a tap outside cancels the dialog the same way as the cancel button.
                    dialog.setOnCancelListener(d -> btn_canel.performClick());
                    btn_canel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling puts both text views back to the state that onStart sets.
                            dialog.dismiss();
                            tv_tip.setVisibility(View.GONE);
                            String txtStr = "感谢您使用地球末日存档迁移工具，本工具可以将旧版的汉化版的存档同步到新版的。同时也可以作为地球末日存档备份工具使用";
                            int fstart=txtStr.indexOf("地球末日存档备份工具");
                            int fend=fstart+"地球末日存档备份工具".length();
                            SpannableStringBuilder style=new SpannableStringBuilder(txtStr);
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2896D0)),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_content.setText(style);
                        }
                    });
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a name that is non-empty after trimming goes ahead: "  save1 "
                            // becomes "save1.zip".
                            if(!OtherUtils.isEmpty(et_name.getText().toString().trim())){
                                // The current time, formatted by DateUtil, is passed to
                                // SharedPreferencesUtil with the zip file name as its key.
                                String Day = DateUtil.getStrMinute(System.currentTimeMillis());
                                String name = et_name.getText().toString().trim() + ".zip";
                                SharedPreferencesUtil.setStringDate(name, Day);
                                dialog.dismiss();
                                ProgressDialog  progressDialog = new ProgressDialog(MainActivity.this);
                                progressDialog.setMessage("正在备份");
                                // Not cancelable, so the user cannot dismiss it while the backup
                                // runs; it is passed to IAsyncTask together with the name and both
                                // text views.
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                if(newInstalled) {
                                String archivePackName="zombie.survival.craft.z";
                                IAsyncTask iAsyncTask=new IAsyncTask(MainActivity.this,archivePackName,tv_content,progressDialog,name,tv_tip);
                                iAsyncTask.execute();
                                }

                            }else {
                                Toast.makeText(MainActivity.this,"备份名称不可为空",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    dialog.show();


                break;
            case R.id.btn_archive_list://存档列表
                Intent intent = new Intent(this, ArchiveListActivity.class);
                this.startActivity(intent);
                break;
            case R.id.btn_jump://公众号
                Uri uri = Uri.parse(jumpUrl);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;
            case R.id.btn_clear_cache://清除缓存
                // Anonymous ClearDialog subclass: super.onClick runs first, then the clicked
                // view's id decides between closing the dialog and clearing the folder.
                ClearDialog clearDialog=new ClearDialog(MainActivity.this,R.style.recommend_isntall_style) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        switch (v.getId()) {
                            case R.id.cancel:
                                dismiss();
                                break;
                            case R.id.sure:
                                // Uses the same folder path as the install check in the backup
                                // case.
                                ClearCacheUtils.deleteFolderFile(filePath,true);
                                Toast.makeText(MainActivity.this,"缓存清除成功",Toast.LENGTH_SHORT).show();
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                clearDialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves packageInfo null and returns false.
     */
    public static boolean isPkgInstalled(String pkgName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

}
