/*
 * Robolectric tests of MainActivity's start-up, its storage permission handling through the
 * permission library's PermissionActivity, the clear-cache dialog, the link button and the static
 * isPkgInstalled check. start either grants the write permission or empties the package's
 * requested permissions so that the check fails. Assertions read the newest dialog, toast or
 * started intent from Robolectric's shadows rather than from the activity's own fields.
 */
package com.myapplication.diqiuzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Start, storage permission, clear cache, the link and isPkgInstalled. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Starts MainActivity with the storage permission granted or, as the package manager tells it, not. */
    private static MainActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(WRITE);
        } else {
            // With no requested permissions, the shadow package manager reports write access as
            // not granted, which makes MainActivity start a permission request.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        }
        // setup drives the activity through resume, so any permission request made at start-up is
        // already queued as a started intent when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the PermissionActivity that activity has just asked for. */
    private static Activity openRequest(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Checking the component makes a wrong intent fail here rather than inside buildActivity.
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsIntroTextAndAsksNothingWhenGranted() {
        MainActivity activity = start(true);
        TextView content = activity.findViewById(R.id.tv_content);
        assertEquals(BackupTest.INTRO, content.getText().toString());
        // A null started intent means no permission request was made.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsAskedForAndDenialOpensTheSettingsDialog() {
        MainActivity activity = start(false);
        // The first PermissionActivity only checks for a rationale; finding none, it opens the request.
        openRequest(activity);
        Activity request = openRequest(activity);
        assertEquals(WRITE, shadowOf(request).getLastRequestedPermission().requestedPermissions[0]);

        // Passing a denial back into the request activity makes the library report failure to
        // MainActivity, which then shows the settings alert.
        request.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("存储文件授权失败!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void permissionNeedingExplanationShowsTheRationaleDialog() {
        // When a rationale is required, the first PermissionActivity shows the rationale dialog
        // instead of going on to the request, so only one request activity is opened.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        openRequest(start(false));
        assertEquals("权限已经被拒绝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void clearCacheDeletesTheGameFolderOnlyOnSure() throws IOException {
        BackupTest.writeGameFile("a.dat", "one");
        BackupTest.writeGameFile("files/saves/b.dat", "two");
        File game = new File(Environment.getExternalStorageDirectory(), "Android/data/zombie.survival.craft.z");
        MainActivity activity = start(true);

        activity.findViewById(R.id.btn_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel is tried first on the same files, so the later deletion shows that only sure
        // removes anything.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(game, "files/saves/b.dat").exists());

        activity.findViewById(R.id.btn_clear_cache).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        // The whole game folder is removed, not just its contents.
        assertFalse(game.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jumpOpensTheOfficialAccountPage() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.btn_jump).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Uri equality compares the full string, so any change to the link target fails this test.
        assertEquals(Uri.parse("http://mp.weixin.qq.com/s/r8sum1F8n_kodwIF8dY3hw"), intent.getData());
    }

    @Test
    public void isPkgInstalledAsksThePackageManager() {
        PackageInfo info = new PackageInfo();
        info.packageName = "zombie.survival.craft.z";
        // Registering one package gives the check one installed name and one missing name to tell
        // apart.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertTrue(MainActivity.isPkgInstalled("zombie.survival.craft.z", RuntimeEnvironment.getApplication()));
        assertFalse(MainActivity.isPkgInstalled("not.installed", RuntimeEnvironment.getApplication()));
    }
}
