/*
 * Turns a click into an Android navigation action. handleHtmlAction reads a WebView URL: the
 * action name comes from the path after "xszhuan/" and the payload from the text after the first
 * "=". doClickVerticalRollingItem and handlerJietuClick instead switch on a bean's numeric type
 * and use its action string. The results include loading a page in ActXHJ, ACTION_VIEW intents,
 * launching another package, starting an activity by class name, sharing, mini-program jumps,
 * clipboard copy, image saving and APK download through DownloadService. Two static fields are
 * shared across calls: decodeActionUrl holds the last decoded payload, and downService gates
 * downloads for both handleHtmlAction and handlerJietuClick. Most launch failures are caught and
 * only printed, so the user sees nothing happen.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActUpload;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.bean.JietuTaskBean;
import com.elraro.xueshengzhuan.dialog.CShareDialog;
import com.elraro.xueshengzhuan.interfaceImpl.WxMiniProShareCallBack;
import com.elraro.xueshengzhuan.listener.OnShareCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseBannerClickUril {

    /**
     * Holds the Intent of the last download started; while it is non-null, the "download" action
     * and the type 8 branch of handlerJietuClick skip starting DownloadService, so any further
     * download request is ignored.
     */
    private static Intent downService;

    /**
     * Clears the download gate so that the next download action starts DownloadService again;
     * until it is called, only the first download request after the gate was set gets through.
     */
    public static void setDownServiceNull(){
        if(downService!=null){
            downService = null;
        }
    }

    /**
     * 处理H5中广告的跳转
     * <p>
     * 支持：
     *          1、加载外部H5 :            gotoOutH5
     *          2、加载内部WebView:        gotoInH5
     *          3、加QQ:                   skipQQCode
     *          4、加QQ群:                 skipQQGroup
     *          5、打开应用:               openApp
     *          6、打开自定义协议:          openSchame
     *          7、打开Activity:          openActivity
     *          8、分享:                  goShare
     *          9、跳转到微信小程序:        goWeiXinMini
     *          10、文本复制:              copyText
     *          11、保存图片:              saveImage
     *          12、应用下载:              download
     *          13、显示文本:              showText
     *          14、上传相关:             uploadIcons
     *          15、不做处理:             nothing
     * <p>
     * 动作类型取url中"xszhuan/"之后、"?"之前的部分，动作内容取第一个"="之后的部分
     *
     * @param activity
     * @param url webview的url
     *
     */
    private static String decodeActionUrl;
    /**
     * The decoded payload goes into the static decodeActionUrl, so each call overwrites the value
     * the previous call left there; a null or empty url does nothing.
     */
    public static void handleHtmlAction(final Activity activity, String url){
        if(!TextUtils.isEmpty(url)){
            // A URL without "action=" skips all parsing and is handed whole to ActXHJ in the else
            // branch.
            if(url.contains("action=")){
                // The payload starts after the first '=' anywhere in the URL, not necessarily
                // after "action=": for x/xszhuan/copyText?action=hi%20there it is "hi%20there",
                // but if an earlier parameter holds '=', the payload starts there instead.
                String actionUrl = url.substring(url.indexOf("=")+1);
                // The action name sits between the last "xszhuan/" and the first '?', so for
                // x/xszhuan/copyText?action=hi%20there it is "copyText"; when "xszhuan/" appears
                // more than once, the last one wins.
                String BASEURL = url.substring(url.lastIndexOf("xszhuan/")+"xszhuan/".length(),url.indexOf("?"));
                MyLog.e("actionUrl>>",actionUrl);
                MyLog.e("BASEURL>>",url);
                MyLog.e("CONDITION>>",BASEURL);

                try {
                    // URLDecoder turns percent escapes and '+' into characters, so "hi%20there"
                    // becomes "hi there" and "a+b" becomes "a b".
                    decodeActionUrl = URLDecoder.decode(actionUrl, "UTF-8");
                    MyLog.e("DECODEACTIONURL>>",BASEURL);

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();

                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    // A malformed escape, such as a trailing lone '%', makes decode throw
                    // IllegalArgumentException; the raw payload is then used as it is.
                    decodeActionUrl = actionUrl;
                }

                // This check runs after decoding and before the switch, so every action name, even
                // "nothing", needs a non-empty payload to get any further.
                if(TextUtils.isEmpty(decodeActionUrl)){
                    Toast.makeText(activity, "跳转动作为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A switch on a String compares with equals, so action names are case-sensitive;
                // any unknown name falls to default and nothing happens.
                switch (BASEURL){
                    case "gotoInH5":
                        // ActXHJ gets the decoded payload under "loadurl" as the page to load,
                        // with no call to Tool.getValidateUrl, unlike type 1 of the bean-driven
                        // methods.
                        Intent intentInH5 = new Intent(activity,ActXHJ.class);
                        intentInH5.putExtra("loadurl",decodeActionUrl);
                        activity.startActivity(intentInH5);
                        break;
                    case "gotoOutH5":
                        if(Tool.isEmpty(decodeActionUrl)){
                            return;
                        }

                        // ACTION_VIEW lets the system choose which installed app opens the decoded
                        // URL.
                        Intent intent01 = new Intent(Intent.ACTION_VIEW);
                        intent01.setData(Uri.parse(decodeActionUrl));
                        activity.startActivity(intent01);
                        break;
                    case "skipQQCode":
                        // The decoded payload becomes the uin parameter of a chat scheme URI; if
                        // no installed app handles that scheme, startActivity throws and the catch
                        // only prints the trace.
                        String url0 = "mqqwpa://im/chat?chat_type=wpa&uin="+decodeActionUrl+"&version=1";
                        Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse(url0));
                        intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "skipQQGroup":

                        Intent intent1 = new Intent();
                        // The raw actionUrl, not decodeActionUrl, is appended here to a parameter
                        // that is already percent-encoded, so the payload keeps its original
                        // escapes.
                        intent1.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + actionUrl));
                        try {
                            activity.startActivity(intent1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "openApp":
                        try {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher activity; starting that null intent
                            // fails inside the try, and the catch only prints it.
                            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(decodeActionUrl);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "openSchame"://打开自定义协议
                        try {
                            if (!Tool.isEmpty(decodeActionUrl)) {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setData(Uri.parse(decodeActionUrl));
                                activity.startActivity(intent2);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "openActivity"://打开Activity
                        // Opening this one class also records an analytics event before the start,
                        // whether or not the start succeeds.
                        if("com.elraro.xueshengzhuan.DailyTaskActivity".equals(decodeActionUrl)){
                            MobclickAgent.onEvent(activity,"HOME_zsjl_mrrw");
                        }
                        try {
                            // The payload must be a fully qualified class name: Class.forName
                            // throws ClassNotFoundException for unknown names, and the class must
                            // be declared in the manifest for startActivity to succeed.
                            activity.startActivity(new Intent(activity, Class.forName(decodeActionUrl)));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "goShare":
                        try {
                            // The payload is JSON, and only posType is read; optString gives ""
                            // when the key is missing. That value goes to requestShareData with
                            // the endpoint path and a null callback, so no result comes back here.
                            JSONObject object = new JSONObject(decodeActionUrl);
                            String posType = object.optString("posType");

                            RequestShareDataUtil.getInstance().requestShareData(activity,posType,"/api/common/share/data",(OnShareCallBack) null);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        break;
                    case "goWeiXinMini":
                        try {
                            JSONObject  object = new JSONObject(decodeActionUrl);
                            // All four ids come from optString and are "" when their key is
                            // missing; a missing wx_mini_type reads as 0 through optInt, which
                            // matches no branch, so nothing is done.
                            String wx_app_id = object.optString("wx_app_id");
                            String wx_mini_url = object.optString("wx_mini_url");
                            String wx_mini_program_id = object.optString("wx_mini_program_id");
                            String wx_mini_icon = object.optString("wx_mini_icon");
                            //跳转类型，1：立即跳转小程序；2：发送小程序分享；3：发送小程序分享，成功后跳转小程序
                            int wx_mini_type = object.optInt("wx_mini_type");

                            if(wx_mini_type == 1){
                                Tool.openMiniPro(activity,wx_app_id,wx_mini_url,wx_mini_program_id);
                            }else if(wx_mini_type == 2){
                                Tool.shareMiniPro(activity,"",wx_mini_icon,"",wx_app_id,wx_mini_url,wx_mini_program_id,null);
                            }else if(wx_mini_type == 3){
                                // For type 3, the mini program opens only inside onShareSuccess,
                                // using the ids handed back by the callback; onShareFailed is
                                // empty, so a failed share ends the flow.
                                Tool.shareMiniPro(activity,"",wx_mini_icon,"",wx_app_id,wx_mini_url,wx_mini_program_id, new WxMiniProShareCallBack() {
                                    @Override
                                    public void onShareSuccess(String wxAppId, String wxMiniUrl, String wxMiniProgramId) {
                                        Tool.openMiniPro(activity,wxAppId,wxMiniUrl,wxMiniProgramId);
                                    }
                                    @Override
                                    public void onShareFailed() {
                                    }
                                });
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "copyText":
                        Tool.copy(activity, decodeActionUrl);
                        // The toast follows Tool.copy without checking any result.
                        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                        break;
                    case "saveImage":
                        // The payload is copied to a local before the thread starts, so a later
                        // call that overwrites the shared decodeActionUrl cannot change which
                        // image this thread downloads.
                        final String imageUrl = decodeActionUrl;
                        // The download and file write run on a background thread because Android
                        // forbids network access on the main thread; failures are only printed,
                        // and no toast reports success or failure.
                        new Thread(() -> {
                            // try-with-resources closes the connection stream once the bitmap is
                            // decoded and saved, even on an exception.
                            try (InputStream imageStream = new URL(imageUrl).openConnection().getInputStream()) {
                                Bitmap bit = BitmapFactory.decodeStream(imageStream);
                                File file = Tool.saveMyBitmap(activity, "taskPic.jpg", "xsz_pic", bit, 100);
                                if (file.exists()) {
                                    Uri uri = Uri.fromFile(file);
                                    // The media scanner broadcast makes the saved file visible to
                                    // gallery apps.
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).start();
                        break;

                    case "download":
                        // Only the first download request sets the gate and starts the service;
                        // later requests are dropped until setDownServiceNull runs. The extras
                        // carry the decoded URL as DownUrl, a fixed ApkName, isShowProDialog true
                        // and isDeleteExist false.
                        if(downService==null){
                            downService = new Intent(activity,DownloadService.class);
                            downService.putExtra("DownUrl", decodeActionUrl);
                            downService.putExtra("ApkName", "...");
                            downService.putExtra("isShowProDialog", true);
                            downService.putExtra("isDeleteExist", false);
                            activity.startService(downService);
                        }

                        break;
                    case "showText":
                        Toast.makeText(activity, decodeActionUrl, Toast.LENGTH_SHORT).show();
                        break;
                    case "uploadIcons":
                        // The analytics event carries the app version name as its value.
                        MobclickAgent.onEvent(activity, "zhuanq_sdz_rwdj_scjt",Tool.getVersionName(activity));
                        try {
                            // id and other come from optString and default to ""; type comes from
                            // optInt and defaults to 0. Note that "other" is passed on under the
                            // extra name "otherInfo".
                            JSONObject jxmjson = new JSONObject(decodeActionUrl);
                            String id = jxmjson.optString("id");
                            int type = jxmjson.optInt("type");
                            String other = jxmjson.optString("other");
                            activity.startActivity(new Intent(activity, ActUpload.class). //跳转到上传页面，并传入id、other及上传类型
                                    putExtra("id", id).
                                    putExtra("otherInfo", other).
                                    putExtra("uploadType", type)
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "nothing":
                        break;
                    default:
                        break;
                }

            }else {
                // With no action in the URL, the whole original url is loaded in ActXHJ.
                Intent intent = new Intent(activity,ActXHJ.class);
                intent.putExtra("loadurl",url);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 首页上下滚动列表点击跳转
     *
     * @param activity
     * @param bean
     */
    public static void doClickVerticalRollingItem(Activity activity,HomeVertivalRollingBean bean){
        // Each base code n from 1 to 7 has a twin 100000+n that runs the same branch; types 8 and
        // 9 have no twin, and any other type matches no case and does nothing. A null bean is
        // ignored.
        if(bean!=null){
            // Gson serialises the whole bean so the log shows every field of the clicked item.
            MyLog.e("marquee>>", new Gson().toJson(bean));

            switch (bean.getType()){

                case 1:
                case 100001:
                    //action=H5内的url
                    if(!Tool.isEmpty(bean.getAction())){
                        // Unlike gotoInH5 in handleHtmlAction, the action passes through
                        // Tool.getValidateUrl first, and ActXHJ loads that result.
                        String temp = Tool.getValidateUrl(activity,bean.getAction());
                        Intent intent = new Intent(activity,ActXHJ.class);
                        intent.putExtra("loadurl",temp);
                        activity.startActivity(intent);
                    }
                    break;
                case 2:
                case 6:
                case 100002:
                case 100006:
                    //action=跳转链接
                    if(!Tool.isEmpty(bean.getAction())){
                        try{
                            // Types 2 and 6 and their twins all share this branch: the action
                            // opens with ACTION_VIEW, and a missing handler is caught and printed.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bean.getAction()));
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
                case 3:
                case 100003:
                    //action=qq uin
                    String url0 = "mqqwpa://im/chat?chat_type=wpa&uin="+bean.getAction()+"&version=1";
                    Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse(url0));
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                case 100004:
                    //action=qq群号
                    Intent intent1 = new Intent();
                    // As in handleHtmlAction, the action is appended to an already percent-encoded
                    // parameter without being decoded.
                    intent1.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + bean.getAction()));
                    try {
                        activity.startActivity(intent1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:
                case 100005:
                    //action=应用包名
                    try {
                        // A null launch intent, for a package that is missing or has no launcher
                        // activity, fails inside the try and is only printed.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bean.getAction());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                case 100007:
                    //action=应用内activity的全名
                    if ("com.elraro.xueshengzhuan.DailyTaskActivity".equals(bean.getAction())){
                        MobclickAgent.onEvent(activity,"HOME_zsjl_mrrw");
                    }
                    try {
                        activity.startActivity(new Intent(activity, Class.forName(bean.getAction())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try{
                        // Type 8 builds and shows a CShareDialog directly, instead of calling
                        // RequestShareDataUtil as goShare does; both of its callbacks are empty.
                        // posType has to parse as an int for the dialog constructor.
                        JSONObject object = new JSONObject(bean.getAction());
                        String posType = object.optString("posType");
                        CShareDialog shareDialog = new CShareDialog(activity,Integer.parseInt(posType),"/api/common/share/data");
                        shareDialog.setOnShareCallBack(new OnShareCallBack() {
                            @Override
                            public void onShareSuccess(int i) {

                            }

                            @Override
                            public void onShareFailure(@NotNull String s) {

                            }
                        });
                        shareDialog.show();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    try {
                        // Same mini-program handling as goWeiXinMini, with missing keys giving ""
                        // or 0; here only JSONException is caught.
                        JSONObject  object = new JSONObject(bean.getAction());
                        String wx_app_id = object.optString("wx_app_id");
                        String wx_mini_url = object.optString("wx_mini_url");
                        String wx_mini_program_id = object.optString("wx_mini_program_id");
                        String wx_mini_icon = object.optString("wx_mini_icon");
                        //跳转类型，1：立即跳转小程序；2：发送小程序分享；3：发送小程序分享，成功后跳转小程序
                        int wx_mini_type = object.optInt("wx_mini_type");

                        if(wx_mini_type == 1){
                            Tool.openMiniPro(activity,wx_app_id,wx_mini_url,wx_mini_program_id);
                        }else if(wx_mini_type == 2){
                            Tool.shareMiniPro(activity,"",wx_mini_icon,"",wx_app_id,wx_mini_url,wx_mini_program_id,null);
                        }else if(wx_mini_type == 3){
                            Tool.shareMiniPro(activity,"",wx_mini_icon,"",wx_app_id,wx_mini_url,wx_mini_program_id, new WxMiniProShareCallBack() {
                                @Override
                                public void onShareSuccess(String wxAppId, String wxMiniUrl, String wxMiniProgramId) {
                                    // Opens the mini program only after a successful share, using
                                    // the ids the callback returns.
                                    Tool.openMiniPro(activity,wxAppId,wxMiniUrl,wxMiniProgramId);
                                }
                                @Override
                                public void onShareFailed() {
                                }
                            });
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 截图任务跳转
     *
     * @param activity
     * @param bean
     */
    public static void handlerJietuClick(final Activity activity, JietuTaskBean bean) {
        // Uses the base codes 1 to 7 of the rolling list and reads the bean's action and extra
        // fields directly; its type 8 is an install-or-launch action instead of sharing, and 9 and
        // the 1000xx codes reach default and do nothing.
        if(bean!=null){
            switch (bean.type){
                case 1:
                    if(!Tool.isEmpty(bean.action)){
                        // As in the rolling list, the URL goes through Tool.getValidateUrl before
                        // ActXHJ loads it.
                        String temp = Tool.getValidateUrl(activity,bean.action);
                        Intent intent = new Intent(activity,ActXHJ.class);
                        intent.putExtra("loadurl",temp);
                        activity.startActivity(intent);
                    }
                    break;

                case 2:
                case 6:
                    // Types 2 and 6 both open the action with ACTION_VIEW; a missing handler is
                    // caught and printed.
                    if(!Tool.isEmpty(bean.action)){
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bean.action));
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
                case 3:
                    // The action becomes the uin of the chat scheme URI without decoding; a null
                    // action turns into the text "null".
                    String url0 = "mqqwpa://im/chat?chat_type=wpa&uin="+bean.action+"&version=1";
                    Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse(url0));
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    Intent intent1 = new Intent();
                    // The action is appended undecoded to the already percent-encoded group
                    // parameter.
                    intent1.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + bean.action));
                    try {
                        activity.startActivity(intent1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        // A missing package gives a null launch intent, and starting it fails
                        // inside the try, where it is only printed.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bean.action);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // The analytics event fires for this class name before the start is attempted.
                    if ("com.elraro.xueshengzhuan.DailyTaskActivity".equals(bean.action)){
                        MobclickAgent.onEvent(activity,"HOME_zsjl_mrrw");
                    }
                    //action=应用内activity的全名
                    try {
                        activity.startActivity(new Intent(activity, Class.forName(bean.action)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    //一键下载安装应用
                    if (Tool.isPkgInstalled(activity,bean.extra)) {
                        Intent intent = activity.getPackageManager().
                                getLaunchIntentForPackage(bean.extra);
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                        return;
                    }

                    // Otherwise the APK at action is downloaded and named after extra, behind the
                    // same downService gate as the "download" action: a download started from
                    // either method blocks both until setDownServiceNull runs.
                    if(downService==null){
                        downService = new Intent(activity,DownloadService.class);
                        downService.putExtra("DownUrl", bean.action);
                        downService.putExtra("ApkName", bean.extra);
                        downService.putExtra("isShowProDialog", true);
                        downService.putExtra("isDeleteExist", false);
                        activity.startService(downService);
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
