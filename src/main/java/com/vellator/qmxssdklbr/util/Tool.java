package com.vellator.qmxssdklbr.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.vellator.qmxssdklbr.constant.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Tool {

    public static boolean isEmpty(String t) {
        return t == null || "".equals(t);
    }

    /**
     * Prices come from the server in small units; unit_rate (from sdk/task/init) is how many make
     * one displayed unit. For example, 150 at rate 100 gives "1.5", or "1.5元" with the unit name
     * "元".
     */
    public static String formatPrice(int price, boolean withUnit) {
        SharedPreferences preferences = SPConfigManager.getInstance().preferences;
        int rate = preferences.getInt("unit_rate", 1);
        if (rate <= 0) {
            rate = 1;
        }
        String text = new DecimalFormat("#0.##").format(price / (double) rate);
        if (withUnit) {
            text = text + preferences.getString("unit_name", "");
        }
        return text;
    }

    public static String formatNumber(int number, boolean withUnit) {
        return formatPrice(number, withUnit);
    }

    /**
     * Seconds left to submit, shown as a countdown, e.g. 3725 gives "01:02:05".
     */
    public static String formatCommitTime(int seconds) {
        return getCountTimeByLong(seconds * 1000L);
    }

    /**
     * Milliseconds as HH:mm:ss; hours are not wrapped at 24, e.g. 90061000 gives "25:01:01".
     */
    public static String getCountTimeByLong(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSeconds = millis / 1000;
        long hour = totalSeconds / 3600;
        long min = (totalSeconds % 3600) / 60;
        long sec = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Decodes the file scaled down to about 480x800, then re-encodes it as JPEG until it is at most
     * 100 KB.
     */
    public static Bitmap getBitmap(String srcPath) throws Exception {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int scale = 1;
        if (w > h && w > 480f) {
            scale = (int) (w / 480f);
        } else if (w < h && h > 800f) {
            scale = (int) (h / 800f);
        }
        if (scale <= 0) {
            scale = 1;
        }
        newOpts.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Writes the bitmap as JPEG to externalStorageRoot/folder/picName, replacing an older file of
     * that name. With toAlbum the picture is also put in the system gallery. Returns null on
     * failure.
     */
    public static File saveBitmap(Context context, String picName, String folder, Bitmap bitmap, int quality, boolean toAlbum) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Constants.externalStorageRoot + folder + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(f, false);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (toAlbum) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, picName, picName);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }
}
