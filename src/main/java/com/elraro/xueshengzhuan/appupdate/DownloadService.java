/*
 * Downloads an APK over HTTP into a temporary file in a folder on external storage. When the
 * server accepts byte ranges, it resumes from the bytes already saved. It then renames the file
 * and opens the installer. onStartCommand reads the request from intent extras and starts
 * updateRunnable on a new thread. That thread calls downloadUpdateFile and reports the outcome
 * through updateHandler, which turns each message into shared flags, toasts, dialog broadcasts and
 * event-bus posts. updateTotalSize and NowLength are written by the download thread and read by
 * the handler.
 */
package com.elraro.xueshengzhuan.appupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    BaseObj actBase;
    private String ApkName;
    private String DownUrl;
    String cue = "";
    /**
     * Total byte count reported by the server, or the existing file's own length; the completion
     * handler compares the finished file against it.
     */
    int updateTotalSize = 0;
    private File updateDir = null;
    private File updateFile = null;
    private File file;
    /**
     * Bytes already in the temporary file; this is the Range start and the seek offset, and it is
     * reset to 0 when the server does not take ranges.
     */
    private long NowLength;
    /**
     * Values for Message.what; the progress dialog uses the bare codes 100 (start), 101 (progress)
     * and 102 (end).
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_CENCEL = 2;
    private int taste;
    int AppId;
    boolean isShowProDialog;
    boolean isDeleteExist;
    String Cookie;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the service idle.
        if (intent != null) {
            actBase = new BaseObj(this);
            // Cleared on each start so the read loop, which checks this flag after every chunk, is
            // not stopped at once by an earlier cancel.
            actBase.appContext.setBoolean("isCancelDown", false);
            DownUrl = intent.getStringExtra("DownUrl");
            ApkName = intent.getStringExtra("ApkName");
            taste = intent.getIntExtra("state", 120);
            cue = intent.getStringExtra("cue");
            AppId = intent.getIntExtra("appId", 0);
            Cookie = intent.getStringExtra("cookie");
            isShowProDialog = intent.getBooleanExtra("isShowProDialog", false);
            isDeleteExist = intent.getBooleanExtra("isDeleteExist", false);
            updateDir = new File(Environment.getExternalStorageDirectory(),
                    "xszhuan");
            // Bytes land in the .apk.tmp file and are renamed to .apk only after a positive
            // result, so an existing .apk is treated as finished.
            updateFile = new File(updateDir.getPath(), ApkName + ".apk.tmp");
            file = new File(updateDir.getPath(), ApkName + ".apk");
            NowLength = 0;
            if (file.exists()) {
                if (isDeleteExist) {
                    // Only the finished file is deleted; a leftover .tmp file is kept and the new
                    // run resumes from it.
                    file.delete();
                    new Thread(new updateRunnable()).start();//新线程下载
                } else {
                    // Setting the total to the file's own length makes the size check in the
                    // completion handler pass, so the existing package goes straight to install.
                    updateTotalSize = getFileLength(file);
                    updateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                }
            } else {
                new Thread(new updateRunnable()).start();//新线程下载
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    /**
     * Uses available() on a fresh stream as the file's byte length; returns 0 if the file cannot
     * be opened, so a missing file reads as empty.
     */
    private int getFileLength(File f) {
        int length = 0;
        try {
            FileInputStream fis = new FileInputStream(f);
            length = fis.available();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    class updateRunnable implements Runnable {
        /**
         * Obtained once when the runnable is built, and filled in by whichever branch of run
         * finishes.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                } else {
                    // An existing temporary file means an earlier partial download; its length
                    // becomes the resume offset.
                    NowLength = getFileLength(updateFile);
                }
                long downloadSize = downloadUpdateFile(DownUrl, updateFile);
                // Results: -1 failure, -2 cancel, 1 already complete, anything else the byte count
                // reached; any positive value counts as success and the temporary file becomes the
                // .apk.
                if (downloadSize > 0) {
                    if (downloadSize == 1) {
                        updateFile.renameTo(file);
                        updateHandler.sendMessage(message);
                    } else {
                        updateFile.renameTo(file);
                        updateHandler.sendMessage(message);
                    }

                } else {
                    if (downloadSize == -2) {
                        message.what = DOWNLOAD_CENCEL;
                        updateHandler.sendMessage(message);
                    } else {
                        message.what = DOWNLOAD_FAIL;
                        message.obj = "网络异常";
                        updateHandler.sendMessage(message);
                    }

                }

            } catch (Exception e) {
                // The exception's message, when present, is shown in the failure toast; otherwise
                // a generic network-error text is used.
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                if (e.getMessage() != null) {
                    message.obj = e.getMessage();
                } else {
                    message.obj = "网络异常";
                }
                updateHandler.sendMessage(message);
            }

        }
    }


    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case DOWNLOAD_COMPLETE:
                    actBase.appContext.setBoolean("isDownLoadFail", true);
                    actBase.appContext.setBoolean("isDeepTaskDowning", false);
                    // A length mismatch means the package is incomplete, so it is deleted instead
                    // of installed. For example, 4,000,000 bytes on disk against a reported
                    // 5,000,000 fails this check.
                    if (getFileLength(file) == updateTotalSize) {
                            Intent i = Tool.getInstallAppIntent(DownloadService.this, file);
                            startActivity(i);
                    } else {//文件不完整，删除
                        file.delete();
                        String cahce = "安装包‘" + ApkName + "’下载出错，请重新下载";
                            actBase.showToast(cahce);
                        
                    }

                    // Each of the three outcome cases broadcasts cancel_dialog and posts
                    // download_over so listeners can close their progress UI.
                    Intent cancel = new Intent("cancel_dialog");
                    cancel.putExtra("isCantouch", true);
                    sendBroadcast(cancel);
                    XSZEventBus.getDefault().post("download_over");
                    break;
                case DOWNLOAD_FAIL:
                    actBase.appContext.setBoolean("isDownLoadFail", true);
                    actBase.showToast("下载" + ApkName + "失败：" + msg.obj.toString());
                    file.delete();
                    Intent cancel1 = new Intent("cancel_dialog");
                    cancel1.putExtra("isCantouch", true);
                    sendBroadcast(cancel1);
                    XSZEventBus.getDefault().post("download_over");
                    break;
                case DOWNLOAD_CENCEL:
                    actBase.appContext.setBoolean("isDownLoadFail", true);
                    Intent cancel2 = new Intent("cancel_dialog");
                    cancel2.putExtra("isCantouch", true);
                    sendBroadcast(cancel2);
                    XSZEventBus.getDefault().post("download_over");
                    break;
                case 100:
                    // Progress codes are ignored unless the request asked for a dialog.
                    if (!isShowProDialog) {
                        return;
                    }
                    Intent intent = new Intent("show_dialog");
                    intent.putExtra("updateTotalSize", updateTotalSize);
                    intent.putExtra("title", "正在下载" + ApkName);
                    sendBroadcast(intent);
                    XSZEventBus.getDefault().post("download_start");
                    break;
                case 101:
                    if (!isShowProDialog) {
                        return;
                    }
                    // arg1 carries the byte count and arg2 the percentage, as filled in by the
                    // read loop.
                    int r = msg.arg1;
                    Intent intent1 = new Intent("update_dialog");
                    intent1.putExtra("prograss", r);
                    intent1.putExtra("prograss_percent", msg.arg2);
                    sendBroadcast(intent1);
                    XSZEventBus.getDefault().post("download_progress", msg.arg2);
                    break;
                case 102:
                    if (!isShowProDialog) {
                        return;
                    }
                    Intent intent2 = new Intent("cancel_dialog");
                    intent2.putExtra("isCantouch", true);
                    sendBroadcast(intent2);
                    XSZEventBus.getDefault().post("download_over");
                    break;

            }
        }
    };

    /**
     * Returns the result code described at downloadCount. Exceptions inside the try are caught and
     * logged and leave -1, while close failures in finally propagate to the caller.
     */
    public long downloadUpdateFile(String url, File file) throws Exception {
        int totalSize;// 文件总大小
        int downloadCount = -1;// 返回结果：-1 失败，-2 取消，1 已下载完整，否则为下载到的大小
        int updateCount = 0;// 已经下载好的大小

        InputStream inputStream = null;
        RandomAccessFile outputStream = null;
        HttpURLConnection httpConnection = null;
        try {
            URL url1 = new URL(url);
            httpConnection = (HttpURLConnection) url1.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(30000);
            // Reading any header makes the connection send its request. For a resume, the size is
            // therefore learned first, and when ranges are accepted a fresh connection is opened
            // on which the Range header can still be set.
            if (NowLength > 0) {
                String accept = httpConnection.getHeaderField("Accept-Ranges");
                if (!"bytes".equals(accept)) {
                    // Without byte ranges, the partial file is discarded and the download starts
                    // from zero.
                    NowLength = 0;
                    updateFile.delete();
                    updateFile.createNewFile();
                    updateTotalSize = Integer.parseInt(httpConnection
                            .getHeaderField("Content-Length"));
                } else {
                    String range = httpConnection.getHeaderField("Content-Range");
                    if (range != null) {
                        // Takes the total after the slash; for example, "bytes 0-99/5000" gives
                        // 5000.
                        int begin=range.lastIndexOf("/");
                        if(begin>0){
                            updateTotalSize= Integer.parseInt(range.substring(begin+1));
                        }
                        httpConnection.disconnect();
                        httpConnection = (HttpURLConnection) url1
                                .openConnection();
                    } else {
                        updateTotalSize = Integer.parseInt(httpConnection
                                .getHeaderField("Content-Length"));
                        httpConnection.disconnect();
                        httpConnection = (HttpURLConnection) url1
                                .openConnection();
                    }
                }
            } else {
                updateTotalSize = Integer.parseInt(httpConnection
                        .getHeaderField("Content-Length"));
            }
            /**
             * 设置连接超时为30秒
             */
            httpConnection.setConnectTimeout(30000);
            /**
             * 设置读取超时为30秒
             */
            httpConnection.setReadTimeout(30000);

            // A non-positive size returns -1 before any bytes are read. A missing Content-Length
            // throws while parsing, and once caught it also yields -1.
            if (updateTotalSize <= 0) {
                return downloadCount;
            }
            totalSize = updateTotalSize;
            if (isShowProDialog) {
                updateHandler.sendEmptyMessage(100);
            }
            if (NowLength > 0) {
                httpConnection.setRequestProperty("Range", "bytes="
                        + NowLength + "-");
            }

            // A temporary file already as long as the total counts as complete, so 1 is returned
            // without reading the body.
            if (NowLength >= totalSize) {
                downloadCount = 1;
                return downloadCount;
            }
            // This call sends the request, including any Range header.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            // "rwd" writes each chunk's content to storage synchronously. Seeking to NowLength
            // appends after the bytes kept from the earlier run, and updateCount starts there so
            // progress covers the whole file.
            outputStream = new RandomAccessFile(file, "rwd");// 可读写
            outputStream.seek(NowLength);
            updateCount = (int) NowLength;

            inputStream = httpConnection.getInputStream();
            int readsize = -1;
            byte buffer[] = new byte[1024 * 64];// 文件缓存

            while ((readsize = inputStream.read(buffer)) > 0) {
                // Checked after each read; the default true means a missing flag also stops the
                // loop, and -2 becomes the cancel result.
                boolean isCancelSuc = actBase.appContext.getBoolean("isCancelDown", true);
                if (isCancelSuc) {
                    updateCount = -2;
                    break;
                }
                outputStream.write(buffer, 0, readsize);
                updateCount += readsize;// 时时获取下载到的大小
                /**
                 * 通知下载进度
                 */
                if (isShowProDialog) {
                    Message message = new Message();
                    message.what = 101;
                    // Computed in double so updateCount*100 cannot overflow int; for example,
                    // 3,276,800 of 6,553,600 bytes gives 50.
                    message.arg2 = (int) ((updateCount * 100.0) / (totalSize * 1.0));
                    message.arg1 = updateCount;
                    updateHandler.sendMessage(message);
                }

            }
            downloadCount = updateCount;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpConnection != null)
                httpConnection.disconnect();
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
            // Sent on every exit once the try has begun, including the early returns, so the
            // dialog is told to close.
            if (isShowProDialog) {
                updateHandler.sendEmptyMessage(102);
            }
        }

        return downloadCount;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no binder.
        return null;
    }

}
