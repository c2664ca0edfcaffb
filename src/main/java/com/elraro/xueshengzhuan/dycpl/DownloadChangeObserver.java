/*
 * Watches DownloadManager for changes to one download and reports its state to a Handler. The
 * handler passed to the constructor is also given to ContentObserver, so onChange runs on that
 * handler's thread. setDownloadId must be called before changes arrive, because onChange queries
 * whatever id is set, which starts at 0. Each change sends a message with status, percent and URL,
 * and a successful download removes its URL from DownloadUtils.URL_MAP.
 */
package com.elraro.xueshengzhuan.dycpl;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadChangeObserver extends ContentObserver {

    private DownloadManager downloadManager;
    private int downloadId;

    private Handler handler;
    private Context context;

    private int status;
    private int currentLength;
    private int totalLength;
    private String downloadUrl;

    /**
     * 创建一个新的ContentObserver
     *
     * @param handler
     */
    public DownloadChangeObserver(Context context, Handler handler) {
        super(handler);
        this.handler = handler;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;

    }

    /**
     * 当所监听的Uri发生改变时，就会回调此方法
     *
     * @param selfChange
     */
    @Override
    public void onChange(boolean selfChange) {
        // 这个监听主要是发送已下字节数目的更改
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // Only the first row is read. Because the query filters by a single id, there is at
            // most one matching row. An empty cursor sends nothing.
            if (cursor != null && cursor.moveToFirst()) {


                // 已经下载的字节数
                currentLength = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                totalLength = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                this.downloadUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

                this.status =  cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));


                // 下载百分比
                if(handler != null){
                    // The message has what = 1, arg1 = DownloadManager status, arg2 = percent from
                    // 0 to 100, and obj = source URI.
                    Message message = new Message();
                    message.what = 1;

                    int progress = 0;
                    // The total stays 0 or negative until the size is known, so progress stays 0
                    // and no division happens. For 512 of 2048 bytes, 0.25 × 100 gives 25.
                    if(totalLength > 0){
                        progress = (int)((currentLength * 1.0f / totalLength) * 100);
                    }
                    message.arg1 = status;
                    message.arg2 = progress;
                    message.obj = downloadUrl;
                    handler.sendMessage(message);
                }

                // The URL entry is cleared only on STATUS_SUCCESSFUL. Failed or paused downloads
                // leave it in URL_MAP.
                if(status == DownloadManager.STATUS_SUCCESSFUL){
                    if(DownloadUtils.URL_MAP.containsKey(downloadUrl)){
                        DownloadUtils.URL_MAP.remove(downloadUrl);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so that a failed column lookup still releases it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setDownloadId(int downloadId){
        this.downloadId = downloadId;
    }
}
