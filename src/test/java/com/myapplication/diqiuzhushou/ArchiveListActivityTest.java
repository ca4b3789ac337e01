/*
 * Robolectric tests of the backup list screen, opened from MainActivity's button so that the list
 * receives the app's own intent. Each test writes real files under the emulated external storage,
 * opens the list, clicks a row's views, and then checks the disk, the rows and the dialogs.
 * AsyncTask work runs inline, and the main looper is idled so that queued UI work finishes before
 * the assertions.
 */
package com.myapplication.diqiuzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.myapplication.diqiuzhushou.utils.SharedPreferencesUtil;
import com.myapplication.diqiuzhushou.utils.ZipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The backup list, a row's restore and a row's delete. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListActivityTest {
    /**
     * These paths match the ones the adapter builds, so files made here are the ones the list
     * reads and restores into.
     */
    private final File backups = new File(Environment.getExternalStorageDirectory(), "VQS/lastdaycache");
    private final File game = new File(Environment.getExternalStorageDirectory(), "Android/data/zombie.survival.craft.z");
    private MainActivity main;

    @Before
    public void setUp() {
        // Running AsyncTask bodies on the calling thread makes ZipExtractorTask finish inside the
        // click, so no test waits on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The permission is granted up front so that MainActivity starts without launching a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the list the way 存档列表 does, laid out so that its rows exist. */
    private ArchiveListActivity openList() {
        main.findViewById(R.id.btn_archive_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ArchiveListActivity list = Robolectric.buildActivity(ArchiveListActivity.class, intent).setup().get();
        // Idling lets the RecyclerView lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachBackupWithItsTime() throws IOException {
        backups.mkdirs();
        new File(backups, "a.zip").createNewFile();
        new File(backups, "b.zip").createNewFile();
        // A subfolder is added to show that folders are skipped: only the two zip names should
        // become rows.
        new File(backups, "folder").mkdir();
        SharedPreferencesUtil.setStringDate("a.zip", "2026-12-01 10:00");
        SharedPreferencesUtil.setStringDate("b.zip", "2026-12-02 11:30");

        ArchiveListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(text(rows.getChildAt(i), R.id.tv_name) + " " + text(rows.getChildAt(i), R.id.tv_time));
        }
        // The rows are sorted because the order of the directory listing is not fixed.
        Collections.sort(shown);
        assertEquals("[a.zip 2026-12-01 10:00, b.zip 2026-12-02 11:30]", shown.toString());
        assertEquals(View.GONE, list.findViewById(R.id.tv_nodata).getVisibility());

        list.findViewById(R.id.ll_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void noBackupsShowsNoData() {
        assertEquals(View.VISIBLE, openList().findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void restoreBringsTheBackedUpFolderBack() throws IOException {
        File kept = BackupTest.writeGameFile("files/a.dat", "saved");
        // The backup is taken while a.dat still holds the saved text. A later change and an extra
        // file mean the restore must both revert the file and remove the extra one.
        ZipUtils.zip(game.getAbsolutePath(), "s.zip");
        BackupTest.writeGameFile("files/a.dat", "changed");
        File extra = BackupTest.writeGameFile("extra.dat", "new");

        RecyclerView rows = openList().findViewById(R.id.listview);
        rows.getChildAt(0).findViewById(R.id.tv_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("saved", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        // extra.dat did not exist when the folder was zipped, so its absence shows the folder was
        // deleted before extraction rather than merged with it.
        assertFalse(extra.exists());
        // The latest dialog is the restore progress dialog, which onPostExecute dismisses.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws IOException {
        backups.mkdirs();
        new File(backups, "a.zip").createNewFile();
        new File(backups, "b.zip").createNewFile();

        RecyclerView rows = openList().findViewById(R.id.listview);
        View row = rows.getChildAt(0);
        String name = text(row, R.id.tv_name);
        row.findViewById(R.id.tv_delete).performClick();

        assertFalse(new File(backups, name).exists());
        // One row remains because the delete handler re-reads the folder from disk after removing
        // the file.
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
