/*
 * Downloads an APK through the system DownloadManager, reports its progress to a listener, and
 * opens the package installer when it finishes. downloadApk deletes any earlier file, enqueues the
 * request, keeps its id in mReqId and calls resume. resume registers a content observer, which
 * drives updateView, and a completion receiver, which drives installApk. onPause unregisters both,
 * so calls to resume and onPause must be paired. On Android O and later the receiver first asks
 * for install permission through BaseActivity. installApk then builds the APK's URI in a different
 * way for each SDK range.
 */
package com.du.qzd.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppDownloadManager {
    public static final String TAG = "AppDownloadManager";

    /**
     * The activity is held weakly and serves for system services, registration of the observer and
     * receiver, and the download destination.
     */
    private WeakReference<Activity> weakReference;
    private  DownloadManager mDownloadManager;

    private DownloadChangeObserver mDownLoadChangeObserver;
    private DownloadReceiver mDownloadReceiver;

    /**
     * Id returned by enqueue. Progress queries, cancel and the completion check all act on this
     * one download only.
     */
    private long mReqId;

    private OnUpdateListener mUpdateListener;

    public AppDownloadManager(Activity activity) {
        weakReference = new WeakReference<>(activity);
        mDownloadManager = (DownloadManager) weakReference.get().getSystemService(Context.DOWNLOAD_SERVICE);
        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
        mDownloadReceiver = new DownloadReceiver();
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * 下载apk
     */
    public void downloadApk(String url, String targetFileName, String desc) throws Exception {
        // Removes an earlier file of the same name in the public Downloads directory, where
        // installApk looks on Android N and later, so that only the new download can be found
        // there.
        String filePath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (!filePath.endsWith(File.separator)){
            filePath += File.separator;
        }
        File file=new File(filePath+Contact.downloadName);
        if (file!=null&& file.exists()){
            file.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(targetFileName);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The later setDestinationInExternalPublicDir call replaces this destination when external
        // storage is mounted, so the file then goes to the public Downloads directory.
        request.setDestinationInExternalFilesDir(weakReference.get(), Environment.DIRECTORY_DOWNLOADS, Contact.downloadName);
        if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()){
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Contact.downloadName);

        }

        request.setMimeType("application/vnd.android.package-archive");

        // Enqueueing returns at once; the download itself runs in the system service.
        mReqId = mDownloadManager.enqueue(request);

        // Listeners are registered only after mReqId is set, so every callback refers to the new
        // download.
        resume();
    }
    /**
     * Stops the download and deletes any partial or complete file that belongs to mReqId.
     */
    public void cancel(){
        mDownloadManager.remove(mReqId);
    }

    public void resume() {
        // Because descendants are observed, a change to any row of this app's downloads calls
        // updateView, which still reads only the mReqId row.
        weakReference.get().getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                mDownLoadChangeObserver);
        weakReference.get().registerReceiver(mDownloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Must follow a call to resume, because unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    public void onPause() {

        weakReference.get().getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
        weakReference.get().unregisterReceiver(mDownloadReceiver);
    }

    private void updateView() {

        // The slots are bytes so far, total bytes and status. They stay 0 when no row matches, and
        // the listener then gets update(0, 0).
        int[] bytesAndStatus = new int[] { 0, 0, 0 };

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mReqId);

        Cursor c = null;

        try {
            c = mDownloadManager.query(query);

            if (c != null && c.moveToFirst()) {

                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            }

        } finally {

            if (c != null) {

                c.close();

            }

        }

        if (mUpdateListener != null) {
            // Only STATUS_FAILED goes to downloadFail. Pending, running, paused and successful
            // rows all report progress, so a row at 524288 of 1048576 bytes gives update(524288,
            // 1048576).
            if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED) {
                mUpdateListener.downloadFail();
            }else {
                mUpdateListener.update(bytesAndStatus[0], bytesAndStatus[1]);
            }

        }

        Log.i(TAG, "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1]);

    }

    private void installApk(Context context, Intent intent) {
        // The default -1 is never a real id, so a broadcast without the extra fails the mReqId
        // check.
        long reqId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Uri apkUri;
        Logger.e("AppDownloadManager", "收到广播");
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);

        if (reqId == mReqId) {
            // Below M the DownloadManager content URI is used. From M up to N a file URI is built
            // from the row's local path. On N and later a FileProvider URI for the public
            // Downloads file is used, because file URIs cannot be handed to other apps there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                apkUri = mDownloadManager.getUriForDownloadedFile(reqId);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    File apk = queryDownloadedApk(context, reqId);
                    // queryDownloadedApk returns null unless the row has reached
                    // STATUS_SUCCESSFUL, and the null check below then skips the install.
                    apkUri = apk == null ? null : Uri.fromFile(apk);
                } else {
                    // The grant lets the installer read the content URI built below.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String filepath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    if (!filepath.endsWith(File.separator)){
                        filepath += File.separator;
                    }
                    File apk=new File(filepath+ Contact.downloadName);
                    // With no file under the expected name, the method returns without any
                    // callback.
                    if (!apk.exists()){
                        Log.i("........","");
                        return;
                    }else {
                        // The authority must match a FileProvider declared with exactly this name,
                        // or getUriForFile throws.
                        apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProviderDriver", apk);
                    }
                }
            }
            // A failed download has no file to install.
            if (apkUri == null) return;
            Logger.e("downloader", "下载完成了");
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }
    }
    /**
     * Returns null for id -1, for no row with STATUS_SUCCESSFUL, or for an empty local URI. The
     * cursor is closed whenever one was returned.
     */
    public static File queryDownloadedApk(Context context,long downloadFileId) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadFileId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadFileId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // From Android O, installing needs the per-app install permission. Without it the
            // context is cast to BaseActivity to request it, and the install runs only on success;
            // on failure nothing happens.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
                boolean canInstall=context.getPackageManager().canRequestPackageInstalls();
                if (!canInstall) {
                    ((BaseActivity)context).openPermission(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new BaseActivity.OnPermission() {
                        @Override
                        public void onOpenSuccess() {
                            installApk(context, intent);
                        }

                        @Override
                        public void onOpenFail() {

                        }
                    });
                }else {
                    installApk(context, intent);
                }
            }else {
                installApk(context, intent);
            }
        }
    }

    public interface OnUpdateListener {

        void update(int current, int total);
        void downloadFail();

    }

    public interface AndroidOInstallPermissionListener {
        void permissionSuccess();

        void permissionFail();
    }

    /**
     * The Handler is made on the thread that built the manager, so onChange and updateView run on
     * that thread's looper.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);

            updateView();

        }

    }

}
