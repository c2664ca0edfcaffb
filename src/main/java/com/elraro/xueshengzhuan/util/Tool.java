/*
 * Static Android helpers shared across the app: masking and formatting account and amount strings,
 * checking installed packages and network state, writing small files and JPEG images under
 * external storage, building button drawables, throttling by stored timestamps, rendering
 * invitation QR posters, signing URLs, downloading a sound file and launching or sharing to other
 * apps. Persistent state lives in the BaseObj.appContext key store (timestamps, dates, user id,
 * session id, QR URL), while qrCodeContentUrl and debug are process-wide statics. Some calls
 * chain: saveMyBitmap hands each saved file to notifyAlbumUpdate, getimage finishes in
 * compressImage, and createErweima falls back to qrCodeContentUrl, so setQrCodeContentUrl must run
 * first if no "erCodeUrl" is stored.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.interfaceImpl.WxMiniProShareCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Tool {
    /**
     * Fallback QR content for createErweima, used only when the stored "erCodeUrl" is empty; it
     * stays empty until setQrCodeContentUrl is called.
     */
    private static String qrCodeContentUrl = "";

    public static void setQrCodeContentUrl(String url) {
        qrCodeContentUrl = url;
    }

    /**
     * Direct package lookup through checkIsAppInstall, unlike isWeixinAvilible, which scans the
     * whole installed-package list for the same name.
     */
    public static boolean checkWechatIsInstall(Context context) {
        return Tool.checkIsAppInstall(context, "com.tencent.mm");
    }

    /**
     * A null or empty name returns false without a lookup; otherwise getApplicationInfo throws
     * NameNotFoundException for an unknown package, and that exception is the only path to false.
     * GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept.
     */
    public static boolean checkIsAppInstall(Context context, String packgeName) {
        boolean isInstall = false;
        if (packgeName != null && !"".equals(packgeName)) {
            try {
                context.getPackageManager().getApplicationInfo(packgeName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstall = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstall = false;
            }
        }
        return isInstall;
    }


    /**
     * Masks an account string for display by keeping the label plus three characters, replacing
     * the next four with "****" and keeping the rest. Example "账号:13812345678": start is 3, so the
     * result is "账号:138" + "****" + "5678". Strings of at most start+3 characters become just
     * "****".
     */
    public static String getAccount2(String account) {
        // A receiver-address line is masked entirely, whatever follows the label.
        if (account.indexOf("收货人:") != -1)
            return "收货人:****";
        int start = 0;
        // Only the label's length is used, so the label is assumed to sit at index 0; when it
        // appears later, the kept prefix is cut from the start of the string anyway.
        if (account.indexOf("充值账户:") != -1)
            start = "充值账户:".length();
        else if (account.indexOf("账号:") != -1)
            start = "账号:".length();

        String str = "";
        if (account.length() > (start + 3)) {
            str = str + account.substring(0, start + 3);
            if (account.length() > (start + 7)) {
                str = str + "****" + account.substring(start + 7, account.length());
            } else {
                str = str + "****";
            }
        } else {
            str = str + "****";
        }
        return str;
    }

    /**
     * Formats count/100 to six decimals, then drops trailing characters to keep the requested
     * number of decimals; any other back value keeps two. Example count 12345 gives "123.450000":
     * back 0 → "123", 1 → "123.4", 2 → "123.45", 3 → "123.450", 4 → "123.4500". The remaining
     * digits are cut, not rounded, and "元" is appended when yuan is true.
     */
    public static String getJifen(long count, int back, boolean yuan) {

        // The pattern always yields exactly six decimals and at least one integer digit, which is
        // what makes the fixed-length suffix cuts below land on the right places.
        DecimalFormat df = new DecimalFormat("##0.000000");
        String jifen = df.format((float) count / 100f);
        String str = "";
        switch (back) {
            case 0:
                str = jifen.substring(0, jifen.length() - 7);
                break;
            case 1:
                str = jifen.substring(0, jifen.length() - 5);
                break;
            case 2:
                str = jifen.substring(0, jifen.length() - 4);
                break;
            case 3:
                str = jifen.substring(0, jifen.length() - 3);
                break;
            case 4:
                str = jifen.substring(0, jifen.length() - 2);
                break;
            default:
                str = jifen.substring(0, jifen.length() - 4);
                break;
        }
        return str + (yuan ? "元" : "");
    }

    /**
     * Same truncation scheme as getJifen, but the divisor is 100000. Example count 12345 gives
     * "0.123450", so back 2 returns "0.12" and back 0 returns "0".
     */
    public static String getJifenByGold(long count, int back, boolean yuan) {
        DecimalFormat df = new DecimalFormat("##0.000000");
        String jifen = df.format((float) count / 100000f);
        String str = "";
        switch (back) {
            case 0:
                str = jifen.substring(0, jifen.length() - 7);
                break;
            case 1:
                str = jifen.substring(0, jifen.length() - 5);
                break;
            case 2:
                str = jifen.substring(0, jifen.length() - 4);
                break;
            case 3:
                str = jifen.substring(0, jifen.length() - 3);
                break;
            case 4:
                str = jifen.substring(0, jifen.length() - 2);
                break;
            default:
                str = jifen.substring(0, jifen.length() - 4);
                break;
        }
        return str + (yuan ? "元" : "");

    }


    /**
     * Timestamp in the default time zone with a numeric offset, for example
     * "2000-01-01T08:00:00+0800" in a zone eight hours ahead of UTC.
     */
    public static String format(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return sdf.format(date);
    }

    /**
     * Returns the type name of the first network reported as both available and connected, or ""
     * when there is no connectivity service or no such network.
     */
    public static String getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = null;
        if (cm != null)
            networkInfo = cm.getAllNetworkInfo();
        else
            return "";

        String networkType = "";
        if (networkInfo != null)
            for (int i = 0; i < networkInfo.length; i++) {
                // The loop stops at the first match, so when several networks are up, the result
                // depends on the order getAllNetworkInfo returns them in.
                if (networkInfo[i].isAvailable() && networkInfo[i].isConnected()) {
                    networkType = networkInfo[i].getTypeName();
                    break;
                }
            }

        return networkType;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns 514 if the app's own package info cannot be read; otherwise the manifest
     * versionCode.
     */
    public static int getVersionCode(Context context) {
        int code = 514;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    public static boolean isEmpty(String t) {
        return t == null || "".equals(t);
    }


    /**
     * Like isEmpty, but also treats the text "null" in any letter case as empty, e.g. "NULL" or
     * "Null".
     */
    public static boolean isEmptyNull(String t) {
        return t == null || "".equals(t) || "null".equals(t.toLowerCase());
    }


    /**
     * Gates PrintSystmMessage; while false, nothing is logged.
     */
    public static boolean debug = false;

    public static void PrintSystmMessage(String m) {
        if (debug && m != null) {
            Log.e("xsz_log", m);
        }
    }

    /**
     * Overwrites sys/sys_info/<filename> under Constants.SDPATH with txt, encoded in the platform
     * default charset.
     */
    public static void WriteTextToFile(String txt, String filename) {
        // mkdir creates one level only, so Constants.SDPATH itself must already exist for the two
        // directory steps to succeed.
        File file = new File(Constants.SDPATH + "sys/");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(Constants.SDPATH + "sys/sys_info/");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(Constants.SDPATH + "sys/sys_info/" + filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The false append flag truncates the file, so each call replaces the previous text.
            try (FileOutputStream osw = new FileOutputStream(Constants.SDPATH + "sys/sys_info/" + filename, false)) {
                osw.write((txt).getBytes());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes packagename plus a newline to sys/sys_info/<key> under the external-storage root
     * rather than Constants.SDPATH. A new file always gets the line; an existing file is appended
     * to or overwritten depending on append.
     */
    public static void WritePackgeNameToFile(String key, String packagename, boolean append) {
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File file = new File(sdpath + "sys/");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(sdpath + "sys/sys_info/");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(sdpath + "sys/sys_info/" + key);
        if (!file.exists()) {
            try {
                // The line is written only if createNewFile reports it created the file; if the
                // file appears between the exists check and this call, nothing is written.
                if (file.createNewFile()) {
                    try (FileOutputStream osw = new FileOutputStream(sdpath + "sys/sys_info/" + key, true)) {
                        osw.write((packagename + "\n").getBytes());
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // append true adds a line to the existing list; false replaces the whole file with
                // this single line.
                try (FileOutputStream osw = new FileOutputStream(sdpath + "sys/sys_info/" + key, append)) {
                    osw.write((packagename + "\n").getBytes());
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the whole file decoded with the default charset, or "" when the file is missing or
     * reading fails.
     */
    public static String ReadRecordInfoFromFile(String path) {
        String txt = "";
        File file = new File(path);
        if (!file.exists()) {
            PrintSystmMessage("不存在文件：" + path);
            return txt;
        }
        FileInputStream isr = null;
        try {
            isr = new FileInputStream(file);
            // Sizes the buffer from available() and relies on one read call to fill it, which
            // holds for a plain local file.
            byte[] bytes = new byte[isr.available()];
            isr.read(bytes);
            txt = new String(bytes);
            System.out.println("读取成功：" + txt);
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
            PrintSystmMessage(e.getMessage());
            return "";
        }
        return txt;
    }

    /**
     * A missing or undeletable file logs failure and returns normally; nothing is thrown.
     */
    public static void DeleteFilebyPath(String path) {
        File file = new File(path);
        boolean isdelete = file.delete();
        PrintSystmMessage("删除文件" + path + ":" + (isdelete ? "成功" : "失败"));
    }


    /**
     * Looks up <external storage>/<folder>/<picName> and returns it only if it exists, otherwise
     * null; nothing is decoded.
     */
    public static File getMyBitmap(String picName, String folder) {
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String appPath = sdpath + folder + "/";
        File f = new File(appPath, picName);
        if (f.exists()) {
            return f;
        }
        return null;
    }

    /*
    folder:文件夹名
     */
    public static File saveMyBitmap(Context context, String picName, String folder, Bitmap mBitmap, int quality) {
        // A null bitmap returns null before any directory or file is touched; on success the saved
        // file is returned, on an IOException null.
        if (mBitmap == null) {
            return null;
        }

        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File file = new File(sdpath + folder + "/");
        if (!file.exists()) {
            boolean flag = file.mkdir();
            PrintSystmMessage(flag + "");
        }
        String appPath = sdpath + folder + "/";
        File f = new File(appPath, picName);
        // An existing file with the same name is deleted first, so each save replaces the previous
        // image.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f, false)) {
                // The output is always JPEG at the given quality (0–100), whatever extension
                // picName carries.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                fOut.flush();
            }
            PrintSystmMessage("保存图片" + picName + "成功");
            // Runs only after the stream has been flushed and closed, so the media store and
            // scanner read a complete file.
            notifyAlbumUpdate(context, mBitmap, picName, f);
            return f;
        } catch (IOException e) {
            e.printStackTrace();
            PrintSystmMessage("保存图片" + picName + "失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * Decodes f when no bitmap is given and falls back to the file name when picName is empty or
     * "null"; every exception is swallowed, so a failed insert only leaves the image out of the
     * gallery.
     */
    public static void notifyAlbumUpdate(Context context, Bitmap mBitmap, String picName, File f) {
        //把文件插入到系统图库
        try {
            if (mBitmap == null) {
                mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            }
            if (Tool.isEmptyNull(picName)) {
                picName = f.getName();
            }
            // insertImage stores the bitmap in the media store as its own entry, separate from the
            // file at f.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, picName, "description" + picName);
            MyLog.e("save bitmap to album :" + url);

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(f);
            // The scan broadcast asks the media scanner to index the file at f itself.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
        }
    }

    /**
     * Decodes an image file at reduced size and then recompresses it to roughly 100 KB of JPEG
     * data.
     */
    public static Bitmap getimage(String srcPath) throws Exception {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which is
        // why the options flag must be reset before the real decode.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);//此时返回的bitmap为null

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int sclw = 1;
        // Example 2000×1500: landscape and wider than 480, so the sample size is (int)(2000/480) =
        // 4 and the decoded bitmap is about 500×375. Square images match neither branch and keep
        // sample size 1.
        if (w > h && w > 480f) {
            sclw = (int) (newOpts.outWidth / 480f);
        } else if (w < h && h > 800f) {
            sclw = (int) (newOpts.outHeight / 800f);
        }
        // Guards the zero that truncation could produce; inSampleSize must be at least 1.
        if (sclw <= 0) {
            sclw = 1;
        }
        newOpts.inSampleSize = sclw;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }


    /**
     * Lowers JPEG quality in steps of 10 from 100 until the encoded data is no longer over 100 KB,
     * then decodes those bytes back into a bitmap.
     */
    private static Bitmap compressImage(Bitmap image) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division by 1024 means the loop continues only from 101 KB up, i.e. while the
        // data is at least 103424 bytes.
        while (baos.toByteArray().length / 1024 > 100) {    //  循环判断如果压缩后图片是否大于100kb,大于继续压缩         
            baos.reset();           //  重置baos即清空baos
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//  这里压缩options%，把压缩后的数据存放到baos中  
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());   // 把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is decoded from the compressed bytes, so it keeps the pixel size of
        // the input; only the encoded data is capped, not its memory use.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);               // 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /***
     * StateListDrawable
     * <selector xmlns:android="http://schemas.android.com/apk/res/android">
     * <item android:drawable="@drawable/bt_press" android:state_pressed="true"/>
     * <item android:drawable="@drawable/bt_normal" android:state_pressed="false"/>
     * </selector>
     * @param xs                    放大比例
     * @param normalColor           正常状态颜色
     * @param pressedColor          按下状态颜色
     * @param radus                 按钮的圆角半径
     * @param strokeWidth           按钮的边框宽度
     * @param strokeColor           按钮的边框颜色
     * @return
     */
    public static StateListDrawable getStateListDrawable(float xs, int normalColor, int pressedColor, float radus
            , int strokeWidth, int strokeColor) {
        //正常状态
        GradientDrawable shape_normal = new GradientDrawable();
        //设置背景填充颜色
        shape_normal.setColor(normalColor);
        //设置圆角边框
        shape_normal.setCornerRadius(radus * xs);

        // Only the normal shape gets a border; stroke width is scaled by xs and then truncated,
        // e.g. 1 × 1.5 gives 1 pixel.
        shape_normal.setStroke((int)(strokeWidth * xs), strokeColor);

        // The pressed shape shares the fill radius but has no stroke, so the border disappears
        // while pressed.
        GradientDrawable shape_press = new GradientDrawable();
        //设置背景填充颜色
        shape_press.setColor(pressedColor);
        //设置圆角边框
        shape_press.setCornerRadius(radus * xs);

        StateListDrawable drawable = new StateListDrawable();
        // State sets are matched in the order they were added; the first entry matches any state
        // that is not pressed and the second only the pressed state.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, shape_normal);
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape_press);
        return drawable;
    }

    /*  @param xs   放大比例
     *  @param radius   半径
     *  @param color    当前View的背景色
     *  @param strokeWidth
     *  @param strokeColor
     */
    public static GradientDrawable getGradientDrawable(float xs, float radius, int color, float strokeWidth, int strokeColor) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius * xs);
        // The scaled stroke width is truncated to whole pixels, e.g. 1.5 × 1.5 = 2.25 becomes 2,
        // while the corner radius keeps its fraction.
        int temp = (int) (strokeWidth * xs);
        drawable.setStroke(temp, strokeColor);

        return drawable;
    }

    /*  矩形虚线框
     */
    public static GradientDrawable getGradientRectangleDrawable(int backgroudColor, int strokeWidth, int strokeColor, float dashWidth, float dash) {

        GradientDrawable drawable =new GradientDrawable();
        drawable. setShape(GradientDrawable.RECTANGLE);
        drawable. setColor(backgroudColor);
        // Stroke width, dash length and gap are in raw pixels; nothing here scales them.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dash);
        return drawable;
    }

    /**
     * Copies values from a server JSON string into the app key store. noticeBeans and noticeSpeed
     * are always written, even if absent, while the marquee text, blocked package names and task
     * activities are updated only when "announcements" is present.
     */
    public static void getBannerByVersion(Context res, String str) {
        BaseObj baseObj = new BaseObj(res);
        String val = JSONUtil.GetJSONStrFromJSONObject(str, "announcements");
        String noticeBeans = JSONUtil.GetJSONStrFromJSONObject(str, "noticeBeans");
        baseObj.appContext.setString("noticeBeans", noticeBeans);
        int noticeSpeed = JSONUtil.GetJSONIntFromJSONObject(str, "noticeSpeed");
        baseObj.appContext.setInt("noticeSpeed", noticeSpeed);
        // When announcements is empty, the previous marquee, package and huodongStr values are
        // left as they were.
        if (!Tool.isEmpty(val)) {
            String body = JSONUtil.GetJSONStrFromJSONObject(val, "body");
            baseObj.appContext.setString("marqueeStr", body);
            String packgename = JSONUtil.GetJSONStrFromJSONObject(str, "blackPackgename");
            baseObj.appContext.setString("packgename", packgename);

            String taskActivitys = JSONUtil.GetJSONStrFromJSONObject(str, "taskActivitys");
            if (!Tool.isEmpty(taskActivitys)) {
                baseObj.appContext.setString("huodongStr", taskActivitys);
            } else {
                baseObj.appContext.setString("huodongStr", "");
            }
        }
    }

    /**
     * Throttle check: returns true and stores the current time when at least space milliseconds
     * have passed since the stored time for key. Example space 60000 and a stored time 30000 ms
     * ago: false, nothing stored. The stored time advances only on true.
     */
    public static boolean isTimingToGet(BaseObj baseObj, String key, long space) {
        long t2 = System.currentTimeMillis();
        long t1 = baseObj.appContext.getLong(key);
        // A stored value of 0 means no earlier call, so the first call always passes.
        if (t1 == 0) {
            baseObj.appContext.setLong(key, t2);
            return true;
        }
        long space1 = t2 - t1;
        // A stored time in the future (the clock was set back) resets the timestamp and passes,
        // rather than blocking until the clock catches up.
        if (space1 < 0) {
            baseObj.appContext.setLong(key, t2);
            return true;
        }
        if (space1 < space) {
            Tool.PrintSystmMessage(key + " t2-t1=" + space1);
            return false;
        } else {
            baseObj.appContext.setLong(key, t2);
            return true;
        }
    }

    //    判断是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Walks the full installed-package list and compares names exactly; checkWechatIsInstall
        // gets the same answer with a single lookup.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //    判断手机是否root
    public static boolean isRoot() {
        boolean isRootSystem = false;
        try {
            // Only these two fixed paths are checked; a device counts as rooted if either file
            // exists.
            File f = new File("/system/bin/su");
            if (f.exists()) {
                isRootSystem = true;
            }

            if (!isRootSystem) {
                File xbinSu = new File("/system/xbin/su");
                if (xbinSu.exists()) {
                    isRootSystem = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRootSystem;
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param paheageName
     * @return
     */
    public static boolean checkApkExist(Context context, String paheageName) {
        // Same lookup as checkIsAppInstall, with TextUtils handling the null-or-empty case.
        if (TextUtils.isEmpty(paheageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(paheageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //    判断是否安装了qq
    public static boolean isQQClientAvailable(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Names are lower-cased with the English locale before comparing, so the match
                // does not depend on the device language.
                pn = pn.toLowerCase(Locale.ENGLISH);
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 求两个日期的天数差
     *
     * @param startDay
     * @param endDay
     * @return
     */
    public static long getDaySub(String startDay, String endDay) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd"
                , Locale.getDefault());
        long dayCount = 0;
        try {
            //用时间戳相减然后除每天时间戳来得到天数返回
            Date startDate = myFormatter.parse(startDay);
            Date endDate = myFormatter.parse(endDay);
            // Both dates parse as local midnight and the millisecond difference is divided by
            // 86400000 with truncation; "2020-01-01" to "2020-01-03" gives 2, an end before the
            // start gives a negative count, and a parse failure returns 0.
            dayCount = (endDate.getTime() - startDate.getTime()) / (60 * 60 * 24 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayCount;
    }

    /**
     * 天数校验
     * 是否为当日
     * true:是当日（或首次记录）
     * false：已过一日以上 可请求
     */
    public static boolean dayIsToday(Context context) {
        BaseObj baseObj = new BaseObj(context);
        String dayIsToday = baseObj.appContext.getString("dayIsToday");
        if (TextUtils.isEmpty(dayIsToday)) {
            // "Today" is the current time minus the stored "shijiancha" milliseconds, formatted as
            // yyyy-MM-dd; the first call records that date and returns true.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")));
            baseObj.appContext.setString("dayIsToday", date);
            return true;
        } else {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")));
            long day = getDaySub(baseObj.appContext.getString("dayIsToday"), date);
//            日期过了一日以上 可请求
            if (day >= 1) {
                // The stored date advances to today before returning false, so only the first call
                // on a new day returns false and later calls that day return true.
                baseObj.appContext.setString("dayIsToday", date);
                return false;
            } else {
//                是当日
                return true;
            }
        }
    }


    /**
     * 与现在时间作差
     * 相差的天数
     */
    public static int daysAfterToday(Context context) {
        BaseObj baseObj = new BaseObj(context);
        String day_sub = baseObj.appContext.getString("day_sub");
        if (TextUtils.isEmpty(day_sub)) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")));
            baseObj.appContext.setString("day_sub", date);
            return 0;
        } else {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")));
            // Unlike dayIsToday, the stored date is never updated after the first call, so this
            // counts whole days since the first recorded day.
            long day = getDaySub(baseObj.appContext.getString("day_sub"), date);
            return (int) day;
        }
    }


    /**
     * 获取1到100之间的随机数字串，length参数未使用
     */
    public static String getRandomLengthStr(int length) {
        Random random = new Random();
        int value = random.nextInt(100) + 1;
        return String.valueOf(value);
    }

    //    获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier comes from the framework's "status_bar_height" dimen; when it is not
        // found the result stays 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Renders a poster off screen: erweima is the background, str is shown as HTML text
     * horizontally centered margin pixels from the top, and a QR code for url is drawn at left/top
     * with the given size. The layout is captured by ScreenCopy.takeScreenShot and saved as
     * xsz_pic/<key>; the result is null if the QR code or the capture fails.
     */
    public static File createErweimaExt(final Context context, Bitmap erweima, String url, int width, int height, int left, int top, String str, Float size, Integer margin, String key) {
        BitmapDrawable drawable = new BitmapDrawable(erweima);
        int bitmapWidth = erweima.getWidth();
        int bitmapHeight = erweima.getHeight();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackground(drawable);
        // The root layout takes the background bitmap's exact pixel size, and the capture below
        // uses the same size, so the output matches the input image.
        layout.setLayoutParams(new LinearLayout.LayoutParams(bitmapWidth, bitmapHeight));

        TextView tv = new TextView(context);
        // size and margin are boxed types that are unboxed here and below, so passing null for
        // either throws NullPointerException.
        tv.setTextSize(size);
        tv.setText(Html.fromHtml(str));
        RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_lp.topMargin = margin;
        tv_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(tv_lp);
        layout.addView(tv);

        ImageView imgQr = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins(left, top, 0, 0);
        imgQr.setLayoutParams(lp);
        layout.addView(imgQr);

        Bitmap qrcode = null;
        try {
            // The QR bitmap is generated at exactly the ImageView's width and height, so it is
            // shown without scaling.
            qrcode = QRCodeUtil.createQRImage(url, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrcode != null) {
            imgQr.setImageBitmap(qrcode);
            Bitmap bitmap = ScreenCopy.takeScreenShot(layout, bitmapWidth, bitmapHeight);
            if (bitmap != null) {
                // Saved at JPEG quality 100; a poster with the same key replaces the previous
                // file.
                return saveMyBitmap(context, key, "xsz_pic", bitmap, 100);
            }
        }
        return null;
    }

    /**
     * Builds the invitation poster from the "screen_width" value, using fixed ratios for the
     * layout. Example width 750: height 1206, QR box top 764 and side 260, invitation text top
     * 1068. The poster shows the stored "UserId" highlighted inside the text and a QR code with
     * the launcher icon centered on it.
     */
    public static File createErweima(final Context context) {
        BaseObj baseObj = new BaseObj(context);
        int width = baseObj.appContext.getInt("screen_width");
        // All positions scale with the stored screen width, so a width of 0 (nothing stored)
        // yields a zero-sized layout.
        int height = (int) (1206f * width / 750f);

        int top = (int) (556f * height / 877f);
        int _height_width = (int) (190f * width / 546f);

        final RelativeLayout parent = new RelativeLayout(context);
        parent.setBackgroundResource(R.drawable.share_qq);
        parent.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        final RelativeLayout relativeLayout = new RelativeLayout(context);
        parent.addView(relativeLayout);

        TextView tv = new TextView(context);
        parent.addView(tv);
        tv.setTextSize(14);
        tv.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setText("填写邀请码：");
        SpannableString tv1 = new SpannableString(baseObj.appContext.getString("UserId"));
        tv1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jingse)), 0, tv1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setSpan(new RelativeSizeSpan(1.1f), 0, tv1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(tv1);
        tv.append(" 领额外红包");
        tv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.topMargin = (int) (height * 777f / 877f);
        tv.setLayoutParams(tvLayoutParams);

        RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(_height_width, _height_width);
        tv_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_lp.topMargin = top;
        relativeLayout.setLayoutParams(tv_lp);

        ImageView img = new ImageView(context);
        relativeLayout.addView(img);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(layoutParams);

        ImageView imgicon = new ImageView(context);
        relativeLayout.addView(imgicon);
        // The launcher icon is 20 dp square and centered over the QR image.
        RelativeLayout.LayoutParams layoutParamsicon = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 20f), DisplayUtil.dip2px(context, 20f));
        layoutParamsicon.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgicon.setLayoutParams(layoutParamsicon);
        imgicon.setImageResource(R.drawable.ic_launcher);

        String url = baseObj.appContext.getString("erCodeUrl");
        if (!TextUtils.isEmpty(url)) {
            // Only the literal "t=123456" in the stored URL is replaced, by "t=" plus a random
            // number from 1 to 100, so each poster encodes a slightly different URL; a URL without
            // that text is used unchanged.
            url = url.replace("t=123456", "t=" + getRandomLengthStr(6));
        } else {
            url = qrCodeContentUrl;
        }
        Bitmap qrcode = null;
        try {
            // Generated at 800×800 and scaled down by the ImageView into the square box computed
            // above.
            qrcode = QRCodeUtil.createQRImage(url, 800, 800);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrcode != null) {
            img.setImageBitmap(qrcode);

            Bitmap imgbitmap = ScreenCopy.takeScreenShot(parent, width, height);
            if (imgbitmap != null) {
                // The fixed name means every call overwrites the same file in xsz_pic.
                String picname = "myQRCode6.jpg";
                File imgFIle = saveMyBitmap(context, picname, "xsz_pic", imgbitmap, 100);
                if (imgFIle != null) {
                    // The creation time is recorded only when the file was saved.
                    baseObj.appContext.setLong("timecreateErweima", System.currentTimeMillis());
                    return imgFIle;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    //给url追加用户、会话、签名和版本参数
    public static String getValidateUrl(Context context, String url) {
        BaseObj baseObj = new BaseObj(context);
        User user = baseObj.appContext.getUser_2();
        String str1 = baseObj.appContext.getString("UserId");
        String str2 = baseObj.appContext.getString("JSESSIONID");
        // The nickname, not the id, goes into nickName; it is URL-encoded as UTF-8, and an empty
        // nickname falls back to a fixed placeholder.
        String userId = user.getNickname();
        if (!TextUtils.isEmpty(userId)) {
            try {
                userId = URLEncoder.encode(userId, "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            userId = "昵称";
        }
        long time = System.currentTimeMillis();
        // The signature covers user id, session id and the millisecond time concatenated without
        // separators; the same time value is sent in the time parameter. The id and session values
        // are appended without URL encoding.
        String rspstr = MD52.GetMD5Code(str1 + str2 + time);
        //判断是否已经拥有多个参数了，如果有的话，那么就在url参数后面加上&，否则，就加上？
        if (url.indexOf("?") != -1) {
            url = url + "&userId=" + str1 + "&sessionId=" + str2 + "&time=" + time + "&sign="
                    + rspstr + "&app=android&appVersion=" + Tool.getVersionName(context) + "&nickName="
                    + userId + "&versionCode=" + Tool.getVersionCode(context) + "&versionName=" + Tool.getVersionName(context);
        } else {
            url = url + "?userId=" + str1 + "&sessionId=" + str2 + "&time=" + time + "&sign="
                    + rspstr + "&app=android&appVersion=" + Tool.getVersionName(context) + "&nickName="
                    + userId + "&versionCode=" + Tool.getVersionCode(context) + "&versionName=" + Tool.getVersionName(context);
        }
        return url;
    }

    //    下载语音
    public static void DownMP3(Context context) {
        File mp3 = new File(Constants.SDPATH + "money_receive.mp3");
        if (mp3.exists()) {
            int a = getFileLength(mp3);
            // An existing file shorter than 28884 bytes is deleted so it is downloaded again; this
            // also replaces a file left incomplete by an earlier failed download.
            if (a < 28884) {
                mp3.delete();
            }
        }
        if (!mp3.exists())
            new Thread(() -> {
                try {
                    // The download runs on a new background thread and returns nothing to the
                    // caller; failures are only printed.
                    HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.mp3DownUrl)).openConnection();
                    File mp3File = new File(Constants.SDPATH + "money_receive.mp3");
                    if (!mp3File.exists()) {
                        mp3File.createNewFile();
                    }
                    try (InputStream inStream = conn.getInputStream();
                         FileOutputStream outStream = new FileOutputStream(Constants.SDPATH + "money_receive.mp3", false)) {
                        byte[] buffer = new byte[1024 * 4];
                        int len = -1;
                        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
    }

    /**
     * Uses available() on a fresh stream as the file size, which is the full length for a local
     * file; returns 0 if the file cannot be opened.
     */
    private static int getFileLength(File file) {
        int a = 0;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            a = fileInputStream.available();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Uses the text-only clipboard API, replacing the current clipboard contents with persContent.
     */
    public static void copy(Context context, String persContent) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(persContent);
    }

    /****************
     * 发起添加QQ群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
     ******************/
    public static boolean joinQQGroup(Context context, String key) {
        if (isQQClientAvailable(context)) {
            Intent intent = new Intent();
            // The key is appended as is to an already percent-encoded URL inside the custom
            // scheme, so it must not contain characters that need encoding.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {

            Toast.makeText(context, "您尚未安装QQ客户端！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /*
    *把时间戳转换成时间
 *
 * @param timeStr
    */
    public static Date timeStampForDate(Long timeStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting to whole seconds and parsing back drops the milliseconds, e.g. a timestamp
        // ending in 1500 ms becomes one ending in 1000 ms; the Long is accepted because
        // Format.format takes any Number.
        String d = sdf.format(timeStr);
        //把String类型转换为Date类型
        try {
             return sdf.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

      /**
       * Adds hours through the default-zone Calendar, so results can cross day boundaries and a
       * negative count moves backward.
       */
      public static Date addHourOfDate(Date date, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hour);
        return cal.getTime();
     }

    /**
     * Builds an ACTION_VIEW intent for an APK; on API 24 and later the file must be shared through
     * a content URI with read permission granted, since file URIs cannot leave the app there.
     */
    public static Intent getInstallAppIntent(Context context,File file){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider", which must match the
            // FileProvider declared in the manifest, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return i;
    }


    /**
     * True exactly when getPackageInfo finds pkgName; a missing package also prints a stack trace.
     */
    public static boolean isPkgInstalled(Context context,String pkgName){
        PackageInfo packageInfo;
        try{
            //getPackageInfo()的第二个参数是获取的包信息的标记
            packageInfo=context.getPackageManager().getPackageInfo(pkgName,0);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            packageInfo=null;
        }
        if(packageInfo==null){
            return false;
        }else{
            return true;
        }
    }

//    打开小程序
    public static void openMiniPro(Context c,String wxAppId,String wxMiniPath,String wxMiniProId){
        IWXAPI api = WXAPIFactory.createWXAPI(c, wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxMiniProId; // 填小程序原始id
        req.path = wxMiniPath;                  //填小程序页面路径
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //    打开微信客户端
    public static void openWX(Context context) {
        BaseObj baseObj = new BaseObj(context);
        try {
            Intent intent = new Intent();
            // Starts the app's launcher activity by explicit component; if it is missing,
            // startActivity throws and the catch shows a toast instead.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            baseObj.showToast("您尚未安装微信客户端！");
        }
    }


    /**
     * Shares a mini-program card to WeChat through the share library. The thumbnail at bitmapUrl
     * is fetched first, on a background thread; the callback receives success with the app id,
     * path and program id, or failure.
     */
    public static void shareMiniPro(Context context,String wxTitle,String bitmapUrl,String wxDescription,String wxAppId,String wxMiniPath,String wxMiniProId, WxMiniProShareCallBack shareCallBack){
          UMMin umMin = new UMMin("http://www.miniapp-share.example/");

        // The network fetch must stay off the main thread; the share request is then issued from
        // this same background thread.
        new Thread(() -> {
            try {
                URL picUrl = new URL(bitmapUrl);
                Bitmap bitmap;
                try (InputStream picStream = picUrl.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(picStream);
                }


                if (bitmap != null){
                    umMin.setThumb(new UMImage(context,bitmap));
                }else {
                    // A stream that cannot be decoded yields null, and the launcher icon becomes
                    // the thumbnail.
                    umMin.setThumb(new UMImage(context,R.drawable.ic_launcher));
                }
                umMin.setTitle(wxTitle);
                umMin.setDescription(wxDescription);
                umMin.setPath(wxMiniPath);
                umMin.setUserName(wxMiniProId);


                // context is cast to Activity, so passing any other kind of Context throws
                // ClassCastException, which the catch below turns into onShareFailed.
                new ShareAction((Activity) context)
                        .withMedia(umMin)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Cancellation and start events are ignored; only success and
                                // error reach shareCallBack.
                                if (shareCallBack != null)
                                    shareCallBack.onShareSuccess(wxAppId,wxMiniPath,wxMiniProId);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                if (shareCallBack != null)
                                    shareCallBack.onShareFailed();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        })
                        .share();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures before the share starts (bad URL, download error, wrong context) are
                // reported on the main thread through a Handler.
                if (shareCallBack != null)
                    new Handler(Looper.getMainLooper()).post(() -> shareCallBack.onShareFailed());
            }
        }).start();

    }

    /**
     * Counts Wi-Fi as present while it is still connecting, not only when fully connected.
     */
    public static boolean hasWifiConnection(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Maps an audit status to a result code: 2 → 1; 1, 6, 7 and 15 → 5; -1, -2 and -4 → 4; -3 → 3.
     * Status 0, 10 and any unlisted value keep the default 500100.
     */
    public static int getExchangeDrawableId(int auditStatus) {
        // miantoutiao_cashout_status_complete
        int res = 500100;
        switch (auditStatus) {
            case 0:
                break;
            case 2:
                res = 1;
                break;
            case 1:
            case 7:
            case 6:
                res = 5;
                break;
            case 10:
                break;
            // miantoutiao_cashout_status_fail
            case -2:
                res = 4;
                break;
            // miantoutiao_cashout_status_refuse
            case -3:
                res = 3;
                break;
            // miantoutiao_cashout_status_question
            case -4:
                res = 4;
                break;
            case 15:
                // miantoutiao_cashout_status_adjust
                res = 5;
                break;
            case -1:
                res = 4;
                break;
        }
        return res;
    }

}
