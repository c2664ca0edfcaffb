package com.vellator.qmxssdklbr.ImageSelector.model;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the device's pictures from MediaStore, newest first. With cacheEnabled the list is kept
 * in memory after the first read (preloadImages reads it ahead in the background); the
 * PhotoContentObserver drops the cache when the media store changes.
 */
public class ImageModel {

    public static boolean cacheEnabled = false;
    public static PhotoContentObserver observer;
    public static ArrayList<String> cacheImageList;

    public static void preloadImages(final Context context) {
        if (!cacheEnabled) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadImages(appContext);
            }
        }).start();
    }

    /**
     * Paths of all existing pictures, newest first. Call off the main thread.
     */
    public static synchronized ArrayList<String> loadImages(Context context) {
        if (cacheEnabled && cacheImageList != null) {
            return new ArrayList<>(cacheImageList);
        }
        ArrayList<String> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file was deleted behind the media store's back are left out.
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission there is nothing to list.
            return images;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (cacheEnabled) {
            cacheImageList = images;
        }
        return new ArrayList<>(images);
    }

    public static synchronized void clearCache() {
        cacheImageList = null;
    }

    /**
     * Registered on MediaStore.Images; a change makes the next read go to the media store again.
     */
    public static class PhotoContentObserver extends ContentObserver {
        public Context context;

        public PhotoContentObserver(Context context) {
            super(null);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            clearCache();
            preloadImages(context);
        }
    }
}
