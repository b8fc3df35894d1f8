/*
 * Robolectric tests of the launcher screen's start-up: which screen it opens with or without a
 * stored account, waiting while a Wi-Fi-only device has no connection, and the update dialog for
 * an optional or a forced version. Each test builds LanucherActivity and checks the next started
 * screen or the state of the dialog. The update tests press the dialog's buttons and then call
 * playDownload, which sets the state of the newest queued download on Robolectric's download
 * manager and announces the change on the downloads content URI, so the dialog's progress pages
 * can be checked.
 */
package com.du.qzd.views.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.testing.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends JobTest {

    @Test
    public void withNoStoredAccountTheLauncherOpensLogin() {
        // With no account signed in, the launcher must go to the login screen.
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void withAStoredAccountTheLauncherOpensTheMainScreen() throws Exception {
        server.accounts().add("13800000001", "abc123", "司机", 1);
        // Sign-in stores the account, so the launcher's next screen is the main screen.
        signIn("13800000001", "abc123");
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(next(MainActivity.class) != null);
    }

    @Test
    public void aWifiOnlyDeviceStartedOfflineGoesOnOnceWifiConnects() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network exists but is disconnected, so the device has a radio but no
        // connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);   // no mobile radio
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // No active network, so the launcher has no connection at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LanucherActivity.class).setup();
        // The condition is already true, so this is one pass through waitUntil before checking
        // that the launcher started nothing while offline.
        waitUntil("the launcher waiting", () -> true);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Marks the Wi-Fi network connected and active before the broadcast, so that when the app
        // checks the connection on receiving it, the connection is there.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void anOptionalUpdateDownloadsWithProgressAndDismissingItGoesOn() {
        // A version record with the optional kind (1 here and 2 in the forced test); "$" in its
        // text separates lines, shown as line breaks in the dialog.
        server.content().addVersion(4, 12, 1, "http://app.sample.example/files/qzd.apk", "新版本 1.8", "", "修复问题$提升速度", "");
        LanucherActivity launcher = Robolectric.buildActivity(LanucherActivity.class).setup().get();
        DialogFragment dialog = updateDialog(launcher);
        assertEquals("新版本 1.8", text(dialog, R.id.tv_version_title));
        assertEquals("修复问题\n提升速度", text(dialog, R.id.tv_update_content));

        // The install permission is granted before the click, so the press starts the download
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        dialog.getView().findViewById(R.id.tv_update_now).performClick();
        // 50 of 200 bytes, that is 25%, while running.
        ShadowDownloadManager.ShadowRequest download = playDownload(50, 200, DownloadManager.STATUS_RUNNING);
        assertEquals("http://app.sample.example/files/qzd.apk", download.getUri().toString());
        assertTrue(text(dialog, R.id.tv_progress).contains("25%"));
        // Page 2 of the dialog is the progress page.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_update_page2).getVisibility());

        // Dismissing an optional update lets start-up go on; with no stored account that means the
        // login screen.
        dialog.dismiss();
        waitUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsDownloadsAgainAndClosesTheAppWhenCancelled() {
        server.content().addVersion(4, 12, 2, "http://app.sample.example/files/qzd.apk", "必须更新", "", "安全修复", "");
        LanucherActivity launcher = Robolectric.buildActivity(LanucherActivity.class).setup().get();
        DialogFragment dialog = updateDialog(launcher);
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        dialog.getView().findViewById(R.id.tv_update_now).performClick();
        // A failed download with no bytes must switch the dialog to page 3.
        playDownload(0, 0, DownloadManager.STATUS_FAILED);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_update_page3).getVisibility());

        // download again: the failed download's watcher no longer reports, the new one's progress shows
        dialog.getView().findViewById(R.id.tv_download_agin).performClick();
        // playDownload picks the newest request, so this state goes to the retry's download: 160
        // of 200 is 80%.
        playDownload(160, 200, DownloadManager.STATUS_RUNNING);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_update_page2).getVisibility());
        assertTrue(text(dialog, R.id.tv_progress).contains("80%"));
        // The retry failing again brings page 3 back.
        playDownload(0, 0, DownloadManager.STATUS_FAILED);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_update_page3).getVisibility());

        // Cancelling a forced update finishes the launcher and starts no screen.
        dialog.getView().findViewById(R.id.tv_cancel_download).performClick();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    private DialogFragment updateDialog(LanucherActivity launcher) {
        // The tag CheckVersionDialog is the one the launcher uses for the update dialog.
        waitUntil("the update dialog", () -> launcher.getSupportFragmentManager().findFragmentByTag("CheckVersionDialog") != null);
        return (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("CheckVersionDialog");
    }

    /** Plays Android's download service: reports the state of the latest queued download. */
    private ShadowDownloadManager.ShadowRequest playDownload(long bytes, long total, int status) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Assumes at least one queued request and consecutive ids: the first loop finds the lowest
        // id, and the second walks up to the highest; requests 1 and 2 give id 2.
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) id++;
        while (shadowOf(manager).getRequest(id + 1) != null) id++;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setBytesSoFar(bytes);
        request.setTotalSize(total);
        request.setStatus(status);
        // Notifies observers of the downloads content URI, as the download service does when a
        // download's state changes.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        // An already-true condition, so waitUntil makes one pass and the dialog's reaction to the
        // change can be seen before the caller's checks.
        waitUntil("the download state", () -> true);
        return request;
    }

    private String text(DialogFragment dialog, int id) {
        // Reads a text view from the dialog's own view, not from the activity.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
