/*
 * Robolectric tests for the backup flow started from MainActivity: the name dialog, the zip
 * written to the backup folder, the tip text and the times saved to preferences. writeGameFile
 * puts files under the emulated game folder, and openNameDialog clicks the backup button and fills
 * in the name. Both helpers are also used by the other test classes. AsyncTask work runs inline,
 * and the main looper is idled after confirming so that the result reaches the UI before the
 * checks.
 */
package com.myapplication.diqiuzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.myapplication.diqiuzhushou.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 最新版存档提取 zips the game folder into VQS/lastdaycache/<name>.zip. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The expected intro text on the main screen, shared with MainActivityTest. It must match the
     * app's text exactly.
     */
    static final String INTRO = "感谢您使用地球末日存档迁移工具，本工具可以将旧版的汉化版的存档同步到新版的。同时也可以作为地球末日存档备份工具使用";

    private MainActivity activity;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so a backup completes within the click plus
        // one looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Writes text to a file below the game folder, making its folders. */
    static File writeGameFile(String path, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/zombie.survival.craft.z/" + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Clicks 最新版存档提取 and types name into the dialog that opens; returns that dialog. */
    static Dialog openNameDialog(MainActivity activity, String name) {
        activity.findViewById(R.id.btn_new_extract).performClick();
        // The dialog is found as the newest one shown, which assumes the click opened it and no
        // other dialog followed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        return dialog;
    }

    @Test
    public void backupZipsTheGameFolder() throws IOException {
        writeGameFile("a.dat", "one");
        writeGameFile("files/saves/b.dat", "two");

        // The surrounding spaces check that the name is trimmed before it becomes the file name
        // save1.zip.
        openNameDialog(activity, " save1 ").findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File zip = new File(Environment.getExternalStorageDirectory(), "VQS/lastdaycache/save1.zip");
        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                names.add(entry.getName());
            }
        }
        Collections.sort(names);
        // Entries start with a slash and the game folder's own name, which lets a restore into the
        // data folder recreate that folder.
        assertEquals("[/zombie.survival.craft.z/a.dat, /zombie.survival.craft.z/files/saves/b.dat]", names.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("备份成功", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        // Two preference keys are written: one per archive name, which the list rows read, and a
        // fixed key that holds the last-backup line.
        assertFalse(SharedPreferencesUtil.getStringDate("save1.zip").isEmpty());
        assertTrue(SharedPreferencesUtil.getStringDate("archive").startsWith("上次备份时间:"));
    }

    @Test
    public void failedZipShowsFailureAndSavesNoTime() throws IOException {
        writeGameFile("a.dat", "one");
        // The slash points into a folder that doesn't exist, so the zip file can't be written.
        openNameDialog(activity, "a/b").findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("备份失败", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        // An empty string means the fixed key was never written, since a missing key reads as
        // empty.
        assertEquals("", SharedPreferencesUtil.getStringDate("archive"));
    }

    @Test
    public void noGameFolderToastsAndOpensNoDialog() {
        activity.findViewById(R.id.btn_new_extract).performClick();
        assertEquals("未安装游戏", ShadowToast.getTextOfLatestToast());
        // With no game folder, no dialog is ever created, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void blankNameKeepsTheDialogOpen() throws IOException {
        writeGameFile("a.dat", "one");
        Dialog dialog = openNameDialog(activity, "   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("备份名称不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The backup folder is not created either, so the name check happens before any disk work.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VQS/lastdaycache").exists());
    }

    @Test
    public void cancelPutsTheIntroBack() throws IOException {
        writeGameFile("a.dat", "one");
        Dialog dialog = openNameDialog(activity, "save1");
        TextView tip = activity.findViewById(R.id.tv_tip);
        // Opening the dialog already changes the tip text. Cancel must hide the tip and put the
        // intro back.
        assertEquals("正在备份中...", tip.getText().toString());
        dialog.findViewById(R.id.btn_canel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(INTRO, ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
    }
}
