/*
 * Exposes app functions to JavaScript running in a WebView, with each @JavascriptInterface method
 * callable from the page. The page can open links, apps and activities, share images, copy text,
 * save pictures, sign request parameters and change the cached user's counters. Counter updates
 * all follow the same pattern: read the user from AppContext.getUser_2(), adjust fields, then
 * write it back with updateUser. Bridge calls arrive off the main thread, so image downloads run
 * on new threads and their sharing steps are posted back through an ActBase's baseObj.handler.
 * Many branches cast mContext to ShareBaseActivity, ActBase or ActXHJ, so the owning activity's
 * type decides which calls can do anything.
 */
package com.elraro.xueshengzhuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.interfaceImpl.WxMiniProShareCallBack;
import com.elraro.xueshengzhuan.util.ActivityUploadPicUtil;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.HttpOption;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 与web一个交互的类
 */

public class Contact {

    /**
     * The context passed in by the host. It is used for intents, toasts and system services, and
     * it is cast to specific activity types when a call needs one.
     */
    Context mContext;

    /**
     * Holds the given context as is. The many instanceof checks and casts below mean that passing
     * a plain application context turns most share and upload calls into no-ops or caught
     * exceptions.
     */
    public Contact(Context context) {
        this.mContext = context;
    }

    /*****
     * 添加积分
     *
     * @param point
     */
    @JavascriptInterface
    public void updatePoint(String point) {
        // Parsing happens before any setter runs, so a non-numeric point is caught and leaves the
        // user untouched. For example, "5" on a user with points_count 100 gives 105, and
        // tasks_count also rises by one.
        AppContext appContext = (AppContext) mContext.getApplicationContext();
        try {
            int i = Integer.parseInt(point);
            User user_2 = appContext.getUser_2();
            user_2.setPoints_count(user_2.getPoints_count() + i);
            user_2.setAvailable_points_count(user_2.getAvailable_points_count() + i);
            user_2.setDailyPoint(user_2.getDailyPoint() + i);
            user_2.setTasks_count(user_2.getTasks_count() + 1);
            appContext.updateUser(user_2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Lets the page show a message through BaseObj's own toast helper rather than a raw Toast.
     */
    @JavascriptInterface
    public void toast(String message){
        BaseObj baseObj=new BaseObj(mContext);
        baseObj.showToast(message);
    }

    /**
     * Opens the URL with whatever external app handles ACTION_VIEW. A bad URI or having no handler
     * is only logged.
     */
    @JavascriptInterface
    public void openUrlByOutside(String url){
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * h5调用app获取版本号
     * @return
     */
    @JavascriptInterface
    public String version(){
        // Returns the app's version name string to the page, so the page can branch on app
        // version.
        return Tool.getVersionName(mContext);
    }


    /**
     * Single JSON entry point dispatched on "method". The expected shape is
     * {"method":"upload","content":{"id":"7","type":2}}, which starts ActUpload with id "7",
     * otherInfo "" (optString's default) and uploadType 2. Unknown methods do nothing. Any
     * exception in a branch, including a failed cast in the numbered share branches, is caught and
     * only printed.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void call(String content) {
        MyLog.e("call" + content);
        if (mContext == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String method = jsonObject.optString("method");
            JSONObject json_content = jsonObject.optJSONObject("content");
            // If "content" is absent, json_content is null and the resulting exception is caught
            // by this inner try, so nothing opens.
            if ("browser".equals(method)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(json_content.optString("url"));
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("upload".equals(method)) {
                // optInt falls back to 0 when "type" is missing, which matches the fixed
                // uploadType that uploadPic sends.
                Intent intent = new Intent(mContext, ActUpload.class);
                intent.putExtra("id", json_content.optString("id"));
                intent.putExtra("otherInfo", json_content.optString("otherInfo"));
                intent.putExtra("uploadType", json_content.optInt("type"));
                mContext.startActivity(intent);
            } else if ("shareWX".equals(method) || "shareCircle".equals(method) || "shareWXApp".equals(method) || "shareCircleApp".equals(method) || "shareQQ".equals(method) || "shareQZone".equals(method)) {
                // Only a ShareBaseActivity can share, and the QR work below also needs an ActBase
                // handler. Any other host ignores every share method silently.
                if (mContext != null && mContext instanceof ShareBaseActivity) {
                    ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                    String imgUrl = json_content.optString("img");
                    // The "img" value is not shared directly. It is set as the QR-code content,
                    // and the generated QR image file is what gets shared.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // The four WX-style methods split two ways: shareWX and shareCircle go
                        // through doShare, and the ...App pair goes through doShareFileByApp. In
                        // each pair the first name maps to WEIXIN and the second to WEIXIN_CIRCLE.
                        if ("shareWX".equals(method) || "shareCircle".equals(method) || "shareWXApp".equals(method) || "shareCircleApp".equals(method)) {
                            if (mContext instanceof ActBase) {
                                ((ActBase) mContext).baseObj.handler.postDelayed(() -> {
                                    // Posted with zero delay so QR creation and sharing run from
                                    // the handler's queue rather than inside the bridge call. The
                                    // file is shared only if createErweima returned one that
                                    // exists.
                                    Tool.setQrCodeContentUrl(imgUrl);
                                    File shareFile = Tool.createErweima(mContext);
                                    if (shareFile != null && shareFile.exists()) {
                                        if ("shareWX".equals(method) || "shareCircle".equals(method)) {
                                            shareBaseActivity.doShare(shareFile, "shareWX".equals(method) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                                        } else {
                                            shareBaseActivity.doShareFileByApp(shareFile, "shareWXApp".equals(method) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                                        }
                                    }
                                }, 0);
                            }
                        } else {
                            // The QQ pair uses doShareWebPic, with shareQQ mapping to
                            // SHARE_MEDIA.QQ and shareQZone to QZONE.
                            if (mContext instanceof ActBase) {
                                ((ActBase) mContext).baseObj.handler.postDelayed(() -> {
                                    Tool.setQrCodeContentUrl(imgUrl);
                                    File shareFile = Tool.createErweima(mContext);
                                    if (shareFile != null && shareFile.exists()) {
                                        shareBaseActivity.doShareWebPic(shareFile, "shareQQ".equals(method) ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE);
                                    }
                                }, 0);

                            }
                        }
                    }
                }
            } else if ("task".equals(method)) {
                // Sends a global broadcast with action "GoToZhuanQian" and goto_type "xiazai" for
                // a receiver elsewhere, then closes the current activity if it is one.
                Intent intent = new Intent();
                intent.putExtra("goto_type", "xiazai");
                intent.setAction("GoToZhuanQian");
                mContext.sendBroadcast(intent);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else if ("addPoint".equals(method)) {
                // Same counter update as updatePoint, except the point comes from content.point
                // via optInt, so a missing value adds 0 but still counts a task. A missing
                // "content" throws JSONException, which the outer catch absorbs.
                BaseObj baseObj = new BaseObj(mContext);
                User user_2 = baseObj.appContext.getUser_2();
                int i = jsonObject.getJSONObject("content").optInt("point");
                user_2.setPoints_count(user_2.getPoints_count() + i);
                user_2.setAvailable_points_count(user_2.getAvailable_points_count() + i);
                user_2.setTasks_count(user_2.getTasks_count() + 1);
                user_2.setDailyPoint(user_2.getDailyPoint() + i);
                baseObj.appContext.updateUser(user_2);

            } else if ("invite".equals(method)) {
                // Opens the invite screen and then finishes the current activity, so going back
                // does not return to this page.
                Intent intent = new Intent();
                intent.setClass(mContext, InviteFriendActivity.class);
                mContext.startActivity(intent);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }

            } else if ("pay".equals(method)) {
                Intent intent = new Intent(mContext, ActExchange.class);
                mContext.startActivity(intent);
            } else if ("1".equals(method)) {
                // Methods "1" to "4" each log their own analytics event and pass the same number
                // to invalteShareByType. The cast assumes the host is a ShareBaseActivity;
                // otherwise the outer catch takes the exception after the event has been logged.
                MobclickAgent.onEvent(mContext, "HOME_yqzq_qqyq");
                ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                shareBaseActivity.invalteShareByType(1);
            } else if ("2".equals(method)) {
                MobclickAgent.onEvent(mContext, "HOME_yqzq_wxzq");
                ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                shareBaseActivity.invalteShareByType(2);
            } else if ("3".equals(method)) {
                MobclickAgent.onEvent(mContext, "HOME_yqzq_pyqyq");
                ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                shareBaseActivity.invalteShareByType(3);
            } else if ("4".equals(method)) {
                MobclickAgent.onEvent(mContext, "HOME_yqzq_ewm");
                ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                shareBaseActivity.invalteShareByType(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct form of call's "upload" branch, always with uploadType 0.
     */
    @JavascriptInterface
    public void uploadPic(String id, String otherInfo) {

        Intent intent = new Intent(mContext, ActUpload.class);
        intent.putExtra("id", id);
        intent.putExtra("otherInfo", otherInfo);
        intent.putExtra("uploadType", 0);
        mContext.startActivity(intent);
    }

    /**
     * Lets the page close its host. The unconditional cast requires mContext to be an Activity.
     */
    @JavascriptInterface
    public void backByJavaScrtpt() {
        ((Activity) mContext).finish();
    }

    /**
     * Hides the soft keyboard from the currently focused view. It does nothing when no view has
     * focus, and it requires the host to be ActXHJ.
     */
    @JavascriptInterface
    public void showMsg() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (((ActXHJ) mContext).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((ActXHJ) mContext).getCurrentFocus().getWindowToken(), 2);
        }
        // 获得位置视图的token
    }

    /**
     * Unlike updatePoint, a parse failure is swallowed and pointInt stays 0, so the user is still
     * written back with tasks_count one higher and the point totals unchanged.
     */
    @JavascriptInterface
    public void addPoint(String point) {
        BaseObj baseObj = new BaseObj(mContext);
        int pointInt = 0;
        try {
            pointInt = Integer.parseInt(point);
        } catch (Exception e) {
        }
        User user = baseObj.appContext.getUser_2();
        user.setPoints_count(user.getPoints_count() + pointInt);
        user.setAvailable_points_count(user.getAvailable_points_count() + pointInt);
        user.setDailyPoint(user.getDailyPoint() + pointInt);
        user.setTasks_count(user.getTasks_count() + 1);
        baseObj.appContext.updateUser(user);
    }

    /**
     * Same as addPoint but also bumps referer_count by one. With "20" and counts 3 and 10, points
     * rise by 20, tasks_count becomes 4 and referer_count becomes 11.
     */
    @JavascriptInterface
    public void addInvite(String point) {
        BaseObj baseObj = new BaseObj(mContext);
        int pointInt = 0;
        try {
            pointInt = Integer.parseInt(point);
        } catch (Exception e) {
        }
        User user = baseObj.appContext.getUser_2();

        user.setPoints_count(user.getPoints_count() + pointInt);
        user.setAvailable_points_count(user.getAvailable_points_count() + pointInt);
        user.setDailyPoint(user.getDailyPoint() + pointInt);
        user.setTasks_count(user.getTasks_count() + 1);
        user.setReferer_count(user.getReferer_count() + 1);
        baseObj.appContext.updateUser(user);
    }

    /**
     * Hands the parsed amount to AppContext.updateUserPointByExc instead of editing fields here. A
     * bad string passes 0.
     */
    @JavascriptInterface
    public void addOrder(String point) {
        BaseObj baseObj = new BaseObj(mContext);
        int pointInt = 0;
        try {
            pointInt = Integer.parseInt(point);
        } catch (Exception e) {
        }
        baseObj.appContext.updateUserPointByExc(pointInt);
    }

    /**
     * Adds the parsed number to referer_count. A non-numeric argument throws before the user is
     * fetched, so the catch leaves everything unchanged.
     */
    @JavascriptInterface
    public void addInviteCount(String inviteAddCount) {
        BaseObj baseObj = new BaseObj(mContext);
        int inviteInt = 1;
        try {
            inviteInt = Integer.parseInt(inviteAddCount);

            User user = baseObj.appContext.getUser_2();
            user.setReferer_count(user.getReferer_count() + inviteInt);

            baseObj.appContext.updateUser(user);
        } catch (Exception e) {
        }

    }

    /**
     * Uses an exact class match, so only an ActXHJ itself, not a subclass, is asked to reflash.
     */
    @JavascriptInterface
    public void reLogin() {
        BaseObj baseObj = new BaseObj(mContext);
        if (mContext.getClass().equals(ActXHJ.class)) {
            ((ActXHJ) mContext).reflash();
        }
    }

    /**
     * Starts from the user's current vipType so unparseable input writes the same value back.
     * Otherwise the page's value replaces it outright rather than being added.
     */
    @JavascriptInterface
    public void addVipType(String vipType) {
        BaseObj baseObj = new BaseObj(mContext);
        User user = baseObj.appContext.getUser_2();
        int vipTypeInt = user.getVipType();
        try {
            vipTypeInt = Integer.parseInt(vipType);
        } catch (Exception e) {
        }
        user.setVipType(vipTypeInt);
        baseObj.appContext.updateUser(user);
    }


    /**
     * Stores any key/value pair the page supplies through AppContext.setString, with no filtering
     * of keys.
     */
    @JavascriptInterface
    public void setString(String key, String value) {
        BaseObj baseObj = new BaseObj(mContext);
        baseObj.appContext.setString(key, value);
    }


    //检测应用包名是否安装
    @JavascriptInterface
    public int checkIsAppInstall(String packageName) {
        // Scans the installed-package list linearly and stops at the first exact name match. It
        // returns 1 or 0 instead of a boolean so the page gets a plain number.
        boolean isAppInstall = false;
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int j = 0; j < pkgList.size(); j++) {
            PackageInfo pI = pkgList.get(j);
            if (packageName.equals(pI.packageName)) {
                isAppInstall = true;
                break;
            }
        }
        if (isAppInstall) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public void copyText(String content, String toastMessage) {
        // Empty or null content shows a failure toast and skips the copy. An empty toastMessage
        // copies silently.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "复制失败，文本不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Tool.copy(mContext, content);
        if (!TextUtils.isEmpty(toastMessage)) {
            Toast.makeText(mContext, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void saveImage(String url, String name, String toastMessage) {
        // Both url and name must be non-empty before any thread starts. Each failure has its own
        // toast and return.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "保存失败，地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "保存失败，文件名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Downloading and decoding run on a new thread because the network can't be used on the
        // main thread. The stream is closed by try-with-resources before saving.
        new Thread(() -> {
            try {
                //显示网络上的图片
                Bitmap bitmap = null;
                URL nUrl = new URL(url);
                try (InputStream in = nUrl.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // Saves at quality 100 under the "xsz_pic" folder name. The media-scanner
                // broadcast below runs only if the file exists, so the gallery lists the new
                // image.
                File saveResult = Tool.saveMyBitmap(mContext, name, "xsz_pic", bitmap, 100);
                if (saveResult.exists()) {
                    //最后通知图库更新
                    Uri uri = Uri.fromFile(saveResult);//获取图片路径
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    mContext.sendBroadcast(intent);
                    // The confirmation toast goes through the ActBase's baseObj only, so other
                    // hosts save without feedback.
                    if (mContext instanceof ActBase) {
                        ActBase actBase = (ActBase) mContext;
                        if (!TextUtils.isEmpty(toastMessage)) {
                            actBase.baseObj.showToast(toastMessage);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @JavascriptInterface
    public void shareImage(String shareType, String url) {
        // The host must be a ShareBaseActivity. Validation toasts come after this check, so an
        // unsuitable host returns without a message.
        if (mContext == null || !(mContext instanceof ShareBaseActivity)) {
            return;
        }
        ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
        if (TextUtils.isEmpty(shareType)) {
            Toast.makeText(mContext, "分享失败，分享方法不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "分享失败，分享地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts the same four WX-style names as call's share branch but shares the downloaded
        // image itself rather than a QR code. Any unknown type reaches the final "unsupported"
        // toast.
        if ("shareWX".equals(shareType) || "shareCircle".equals(shareType) || "shareWXApp".equals(shareType) || "shareCircleApp".equals(shareType)) {
            if (mContext instanceof ActBase) {
                ActBase actBase = (ActBase) mContext;
                new Thread(() -> {
                    Bitmap bitmap = HttpOption.returnBitMap(url, "");
                    if (bitmap != null) {
                        // The file name is the MD5 of the URL plus ".jpg", so sharing the same URL
                        // again overwrites the same file in "my_head_pic" rather than adding new
                        // ones.
                        String midImgName = MD52.GetMD5Code(url);
                        MyLog.e("分享下载图片" + midImgName, "成功");
                        String fileName = midImgName + ".jpg";

                        // 保存文件
                        File shareFile = null;

                        shareFile = Tool.saveMyBitmap(mContext, fileName, "my_head_pic", bitmap, 100);
                        File finalShareFile = shareFile;
                        // The saved file is captured in a final local so the posted lambda can use
                        // it. Sharing then runs from the handler's queue, not from the download
                        // thread.
                        actBase.baseObj.handler.post(() -> {
                            if (finalShareFile != null && finalShareFile.exists()) {
                                if ("shareWX".equals(shareType) || "shareCircle".equals(shareType)) {
                                    shareBaseActivity.doShare(finalShareFile, "shareWX".equals(shareType) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                                } else {
                                    shareBaseActivity.doShareFileByApp(finalShareFile, "shareWXApp".equals(shareType) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                                }
                            }
                        });

                    }
                }).start();
            }
        } else if ("shareQQ".equals(shareType) || "shareQZone".equals(shareType)) {
            if (mContext instanceof ActBase) {
                ActBase actBase = (ActBase) mContext;
                new Thread(() -> {
                    // Same download-and-save path as the WX branch, ending in doShareWebPic with
                    // the QQ or QZONE target.
                    Bitmap bitmap = HttpOption.returnBitMap(url, "");
                    if (bitmap != null) {
                        String midImgName = MD52.GetMD5Code(url);
                        MyLog.e("分享下载图片" + midImgName, "成功");
                        String fileName = midImgName + ".jpg";
                        // 保存文件
                        File shareFile = null;
                        shareFile = Tool.saveMyBitmap(mContext, fileName, "my_head_pic", bitmap, 100);
                        File finalShareFile = shareFile;
                        actBase.baseObj.handler.post(() -> {
                            if (finalShareFile != null && finalShareFile.exists()) {
                                shareBaseActivity.doShareWebPic(finalShareFile, "shareQQ".equals(shareType) ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE);
                            }
                        });

                    }
                }).start();
            }
        } else {
            Toast.makeText(mContext, "分享失败，分享方法不支持", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void skipQQCode(String qqNumber) {
        if (TextUtils.isEmpty(qqNumber)) {
            Toast.makeText(mContext, "QQ号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds a chat-scheme URI with the number as uin. NEW_TASK allows the start even when
        // mContext is not an Activity. If no installed app handles the scheme, the catch shows a
        // toast.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }

    }

    @JavascriptInterface
    public void skipQQGroup(String key) {
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(mContext, "QQ群不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The key is appended as is to an already percent-encoded URL inside the scheme URI, so it
        // must not contain characters that would need encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Toast.makeText(mContext, "应用包名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any failure to start the app, including the package having no launch intent, is caught
        // and reported by toast.
        try {
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "安装包错误或没有安装应用", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void openSchame(String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "应用包名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "打开失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the class by its fully qualified name and starts it as an explicit activity. An
     * unknown class or a non-activity fails into the toast with the exception message.
     */
    @JavascriptInterface
    public void openActivity(String packageNameClass) {
        if (TextUtils.isEmpty(packageNameClass)) {
            Toast.makeText(mContext, "类路径不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Class<?> intentClass = Class.forName(packageNameClass);
            mContext.startActivity(new Intent(mContext, intentClass));
        } catch (Exception e) {
            Toast.makeText(mContext, "打开失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @JavascriptInterface
    public void goWeiXinMini(String wxAppId, String wxMiniUrl, String wxProgramId, String wxIcon, int type) {
        if (TextUtils.isEmpty(wxAppId)) {
            Toast.makeText(mContext, "小程序信息不能为空[wx_app_id]", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(wxMiniUrl)) {
            Toast.makeText(mContext, "小程序信息不能为空[wx_mini_url]", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(wxProgramId)) {
            Toast.makeText(mContext, "小程序信息不能为空[wx_mini_program_id]", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(wxIcon)) {
            Toast.makeText(mContext, "小程序信息不能为空[wx_mini_icon]", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (type == 1) {
                Tool.openMiniPro(mContext, wxAppId, wxMiniUrl, wxProgramId);
            } else if (type == 2) {
                Tool.shareMiniPro(mContext, "", wxIcon, "", wxAppId, wxMiniUrl, wxProgramId, null);
            } else if (type == 3) {
                // The callback receives its own copies of the IDs and opens with those, so success
                // reopens whatever the share step reports.
                Tool.shareMiniPro(mContext, "", wxIcon, "", wxAppId, wxMiniUrl, wxProgramId, new WxMiniProShareCallBack() {
                    @Override
                    public void onShareSuccess(String wxAppId, String wxMiniUrl, String wxProgramId) {
                        Tool.openMiniPro(mContext, wxAppId, wxMiniUrl, wxProgramId);
                    }

                    @Override
                    public void onShareFailed() {
                        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "分享失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only shareType "pw" does anything. The image is downloaded on the calling bridge thread
     * while a progress dialog shows, and the dialog is cancelled whether or not a bitmap arrived.
     */
    @JavascriptInterface
    public void shareArticle(String txt, String imgUrl, String desc, String shareType) {
        BaseObj baseObj = new BaseObj(mContext);
        if ("pw".equals(shareType)) {
            baseObj.ShowProgress("分享提示", "正在启动微信...", false);
            Bitmap bitmap = HttpOption.returnBitMap(imgUrl, "");
            if (bitmap != null) {
                Tool.saveMyBitmap(mContext, "article.jpg", "xsz_shareArticle", bitmap, 100);
                // The file is rebuilt from Constants.SDPATH and the folder name instead of using
                // saveMyBitmap's result, so both must resolve to the same location for the share
                // to find the image.
                File iconpath = new File(Constants.SDPATH + "xsz_shareArticle", "article.jpg");
                try {

                    Intent intent = new Intent();
                    // An explicit ComponentName sends ACTION_SEND straight to one app's
                    // timeline-share screen. The caption in "Kdescription" is txt, a blank line,
                    // then desc, and any start failure is only printed.
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    Uri uri = Uri.fromFile(iconpath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra("Kdescription", txt + "\n\n" + desc);
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseObj.CencelProgress();
        }


    }

    /**
     * Takes the page's JSON object of parameters, adds the fixed client fields, signs the result,
     * and returns everything as JSON.
     */
    @JavascriptInterface
    public String getSign(String jsonString) {
        Gson gson = new Gson();
        // 假设 jsonString 是包含所需字段的 JSON 字符串
        HashMap<String, String> paramHashMap = gson.fromJson(jsonString,HashMap.class);
        // The timestamp is the device clock minus the stored "shijiancha" value. A clock reading
        // of 10000 with shijiancha 3000 gives "3000" subtracted, that is "7000".
        paramHashMap.put("timestamp", String.valueOf(System.currentTimeMillis() - AppConfig.getAppConfig(mContext).getLong("shijiancha")));
        paramHashMap.put("nonceStr", SignUtil.generateNonceStr());
        paramHashMap.put("paltform", AppConfig.getAppConfig(mContext).getString("osModel"));
        paramHashMap.put("packageName", mContext.getPackageName());
        paramHashMap.put("versionCode", String.valueOf(Tool.getVersionCode(mContext)));
        paramHashMap.put("versionName", Tool.getVersionName(mContext));
        paramHashMap.put("signCode", "1");
        String paramStr = SignUtil.mapToString(mContext, paramHashMap);
        // The signature is computed before "sign" is put in, so it covers the page's fields plus
        // the seven added ones but not itself.
        paramHashMap.put("sign", paramStr);
        return gson.toJson(paramHashMap);
    }

    @JavascriptInterface
    public String getAuthCode() {
        // Returns the stored "authcode" string straight to the page.
        String paramStr = AppConfig.getAppConfig(mContext).getString("authcode");
        return paramStr;
    }

    @JavascriptInterface
    public String getUserId() {
        // Returns the stored "UserId" string so the page can identify the logged-in user.
        String paramStr = AppConfig.getAppConfig(mContext).getString("UserId");
        return paramStr;
    }

    @JavascriptInterface
    public void loadXianwanData(String params) {
        // Forwards the raw parameter string to ActXHJ. Other hosts ignore the call.
        if (mContext != null && mContext instanceof ActXHJ) {
            ActXHJ actXHJ = (ActXHJ) mContext;
            actXHJ.loadXianwanData(params);
        }
    }



//  upload  html5

    @JavascriptInterface
    public void activityUploadPic(String  id,String otherInfo) {
        // Keeps the new ActivityUploadPicUtil on the activity, replacing any earlier one, so the
        // picker started by pickPhoto can be followed up there after this call returns.
        if (mContext != null && mContext instanceof ActXHJ) {
            ActXHJ actXHJ = (ActXHJ) mContext;
            actXHJ.activityUploadPicUtil = new ActivityUploadPicUtil(actXHJ, id, otherInfo);
            actXHJ.activityUploadPicUtil.pickPhoto();
        }
    }


    @JavascriptInterface
    public void commitUploadPic(String type, String icons, String method) {
        if (mContext != null && mContext instanceof ActXHJ) {
            BaseObj baseObj = new BaseObj(mContext);
            // Adds type, icons, the shared fixed parameters and the saved token before signing, so
            // the sign covers all of them. If signing throws, the request still goes out without a
            // "sign" entry.
            HashMap<String,String> paramHashMap=new HashMap<>();
            paramHashMap.put("type",type);
            paramHashMap.put("icons",icons);
            paramHashMap.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());
            paramHashMap.put("token",baseObj.appContext.getString("token"));
            try {
                paramHashMap.put("sign",SignUtil.mapToString(mContext.getApplicationContext(),paramHashMap));
            }catch (Exception e){
                e.printStackTrace();
            }
            baseObj.ShowProgress("友情提示","正在提交...",false);
            // On success the raw response is handed to ActXHJ.showJsonToHtml under the page-given
            // method name, so the page receives the result. Every path closes the progress dialog,
            // but only onFail also shows a toast.
            NetRequestUtil.getInstance(mContext).post(1, "/api/campaign/invite/commit", paramHashMap, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    baseObj.CencelProgress();
                    ActXHJ actXHJ=(ActXHJ)mContext;
                    actXHJ.showJsonToHtml(method,response);
                }

                @Override
                public void onFail(int fail, String errStr) {
                    Toast.makeText(mContext,"网络错误："+errStr,Toast.LENGTH_SHORT).show();
                    baseObj.CencelProgress();
                }

                @Override
                public void onNetError(String errStr) {
                    baseObj.CencelProgress();
                }
            });
        }
    }

    /**
     * Forwards the position to ActXHJ, which decides how to open that item. Other hosts ignore it.
     */
    @JavascriptInterface
    public void openXianwanItem(int position) {
        if (mContext != null && mContext instanceof ActXHJ) {
            ActXHJ actXHJ = (ActXHJ) mContext;
            actXHJ.openXianwanItem(position);
        }
    }

}
