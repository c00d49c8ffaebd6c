/*
 * Robolectric tests of the update offer that MainActivity shows. Accepting the offer takes one of
 * two paths, chosen by the PackageManager shadow's setCanRequestPackageInstalls. On one path it
 * downloads loanmarket.apk into FileUtil.getAppPath() and starts the package installer through a
 * FileProvider content URI. On the other it first sends the user to the unknown-sources settings
 * screen. Version data is edited through server.data before startMain, and each test waits on
 * dialogs, toasts and started activities through the helpers of AppTestBase.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.ralvavio.jdd.update.UpdateManager;
import com.ralvavio.jdd.utils.FileUtil;
import com.ralvavio.jdd.views.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class UpdateTest extends AppTestBase {

    /** FileProvider caches its roots statically, and each test has another files folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in the private static field sCache; getDeclaredField throws
        // NoSuchFieldException if it is absent, so every test then fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static IntentForResult acceptUpdate(MainActivity main) {
        waitFor(() -> latestDialog(main) != null);
        AlertDialog offer = latestDialog(main);
        assertEquals("发现新版本 1.1.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued so the wait does not consume it; the get below then
        // removes it, so each call returns a newly started activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static void assertInstaller(IntentForResult started) {
        assertEquals(0, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("application/vnd.android.package-archive", started.intent.getType());
        // The package is shared as a content URI under the FileProvider authority, not as a file
        // path.
        assertEquals("content://com.ralvavio.jdd.FileProvider/apk/loanmarket.apk", started.intent.getData().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledAgainAfterCancel() {
        MainActivity main = startMain();
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        IntentForResult installer = acceptUpdate(main);
        assertInstaller(installer);
        assertTrue(new File(FileUtil.getAppPath() + "/loanmarket.apk").length() > 0);

        // Result code 0 is Activity.RESULT_CANCELED, as when the user backs out of the installer.
        shadowOf(main).receiveResult(installer.intent, 0, null);
        assertEquals("请安装", latestToast());
        assertInstaller(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void noOfferOverAMainStoppedBeforeTheReply() {
        MainActivity main;
        synchronized (server) {
            // The activity is set up, paused and stopped while this thread holds the monitor of
            // server, so any code synchronized on server waits until the activity is already
            // stopped.
            main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        }
        letLateRepliesArrive();
        assertNull(latestDialog(main));
    }

    @Test
    public void unknownSourcesSettingFirstThenCheckAgain() {
        MainActivity main = startMain();
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
        IntentForResult setting = acceptUpdate(main);
        assertEquals(100, setting.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        assertEquals("package:com.ralvavio.jdd", setting.intent.getData().toString());

        AlertDialog first = latestDialog(main);
        shadowOf(main).receiveResult(setting.intent, 0, null);
        // Coming back from the settings screen brings up a new offer dialog, told apart from the
        // first by identity.
        waitFor(() -> latestDialog(main) != first);
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        assertInstaller(acceptUpdate(main));
    }

    @Test
    public void sameOrOlderVersionOffersNothing() {
        for (int version : new int[]{1, 0}) {
            // Server version codes 1 and then 0 are each tried against a fresh MainActivity.
            server.data.getAsJsonObject("version").addProperty("versionCode", version);
            MainActivity main = startMain();
            new UpdateManager(main).checkUpdate(true);
            waitForToast("已是最新版本");
            assertNull(latestDialog(main));
        }
    }
}
