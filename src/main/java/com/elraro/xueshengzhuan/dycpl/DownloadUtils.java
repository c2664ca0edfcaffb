package com.elraro.xueshengzhuan.dycpl;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * APK downloads of the offer wall through DownloadManager.
 */
public class DownloadUtils {

    /**
     * Package name to the path of its downloaded APK. AppInstallReceiver deletes the file once the
     * package is installed.
     */
    public static Map<String, String> PACKAGE_MAP = new HashMap<>();

    /**
     * Download URI to its DownloadManager id while the download runs. DownloadChangeObserver drops
     * the entry when the download succeeds.
     */
    public static Map<String, Long> URL_MAP = new HashMap<>();

    /**
     * Queues url into the public download folder and returns its id. A URL already queued is not
     * queued again; its id is returned.
     */
    public static long download(Context context, String url, String fileName) {
        Long running = URL_MAP.get(url);
        if (running != null) {
            return running;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloadManager.enqueue(request);
        URL_MAP.put(url, id);
        return id;
    }

    /**
     * Local file of a finished download, or null while it is not complete.
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null && Uri.parse(localUri).getPath() != null) {
                    File file = new File(Uri.parse(localUri).getPath());
                    return file.exists() ? file : null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads the package name of a downloaded APK and remembers the file under it, so the file can
     * be deleted after installation.
     */
    public static void recordPackage(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info != null && info.packageName != null) {
            PACKAGE_MAP.put(info.packageName, apk.getAbsolutePath());
        }
    }
}
