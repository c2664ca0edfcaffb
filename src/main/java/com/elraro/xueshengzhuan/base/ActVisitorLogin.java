package com.elraro.xueshengzhuan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActGuideActivity;
import com.elraro.xueshengzhuan.ActLogin;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.entity.XianwanWeight;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetDetailAddress;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the start screens (Splash, guide, login). It decides between guide and login, logs in
 * (visitor / one-key, WeChat or QQ through Umeng auth), refreshes the session of a returning user
 * and stores the login reply that the rest of the app reads.
 */
public abstract class ActVisitorLogin extends ActBase {

    /** Splash jump protocol: -1 undecided, 0 no network, 1 main, 2 login, 3 error, 6 forced update. */
    protected int jumpType = -1;
    /** Points a returning user needs before the splash ad is shown. */
    protected int showKaipingPoint;
    /** Whether the splash ad is being shown; then the ad callbacks navigate, not getSystemData. */
    protected boolean showBanner;

    private String qqKey;
    private UMShareAPI mShareAPI;
    private OnWxInfoCallBack onWxInfoCallBack;

    /** Receives the WeChat or QQ profile (unionid, openid, screen_name, profile_image_url, gender). */
    public interface OnWxInfoCallBack {
        void onWxInfo(SHARE_MEDIA platform, Map<String, String> info);
    }

    /** What happens after a login or session refresh succeeded: the splash ad, or the home screen. */
    public abstract void showBannerFunc();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
        showKaipingPoint = baseObj.appContext.getInt("showKaipingPoint");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the "正在打开微信" dialog once WeChat or QQ comes to the front.
        closeLoadingDialog();
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public void setOnWxInfoCallBack(OnWxInfoCallBack onWxInfoCallBack) {
        this.onWxInfoCallBack = onWxInfoCallBack;
    }

    /**
     * No session yet: the guide on the very first start, the login screen otherwise.
     */
    public void gotoLoginOrGuide(String agreement, int oldLgnOrRegStatus, String qqCode, String qqKey) {
        jumpType = 2;
        if (!baseObj.appContext.getBoolean("IsNotFirstBoot")) {
            startActivity(new Intent(this, ActGuideActivity.class));
        } else {
            Intent intent = new Intent(this, ActLogin.class);
            intent.putExtra(ActLogin.PARAM_AGREEMENT, agreement);
            intent.putExtra(ActLogin.PARAM_ISSHOWOLDLOGIN, oldLgnOrRegStatus);
            intent.putExtra(ActLogin.PARAM_QQNUMBER, qqCode);
            intent.putExtra(ActLogin.PARAM_QQKEY, qqKey);
            startActivity(intent);
        }
        finish();
    }

    public void gotoHome() {
        jumpType = 1;
        Intent intent = new Intent(this, ActMain.class);
        intent.putExtra(ActMain.PARAM_QQKEY, qqKey);
        startActivity(intent);
        finish();
    }

    /**
     * Returning user (stored token and user): renews the session and the app config. With the
     * splash ad showing, only jumpType is set and the ad callbacks jump; otherwise this goes on
     * itself.
     */
    public void getSystemData() {
        HashMap<String, String> params = getBasicParam();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedDeviceParams());
        putSignParams(params);
        NetRequestUtil.getInstance(this).post(1, NetDetailAddress.OLD_USER_LOGIN_NEW, params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("systemData>>", data);
                try {
                    saveLoginData(new JSONObject(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jumpType = 1;
                if (!showBanner) {
                    gotoHome();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The session is not accepted any more: log in again.
                baseObj.showToast(msg);
                jumpType = 2;
                if (!showBanner) {
                    gotoLoginOrGuide(baseObj.appContext.getString("agreement"), baseObj.appContext.getInt("status_old_user_visible"),
                            baseObj.appContext.getString("qqcode"), qqKey);
                }
            }

            @Override
            public void onNetError(String error) {
                // A touch on the splash retries.
                baseObj.showToast(error);
                IsCanTauch = true;
            }
        });
    }

    /**
     * One-key (visitor) registration or login with the device identifiers.
     */
    public void loginByVisitor() {
        HashMap<String, String> params = getBasicParam();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedDeviceParams());
        putSignParams(params);
        showLoadingDialog("正在登录");
        NetRequestUtil.getInstance(this).post(1, NetDetailAddress.ONEKEY_LOGIN, params, loginCallBack);
    }

    /**
     * Old-user login: the account this device registered before, with the device identifiers.
     */
    public void loginByOldUser() {
        HashMap<String, String> params = getBasicParam();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedDeviceParams());
        putSignParams(params);
        showLoadingDialog("正在登录");
        NetRequestUtil.getInstance(this).post(1, NetDetailAddress.OLD_USER_LOGIN_NEW, params, loginCallBack);
    }

    /**
     * Logs in with the profile from authorWX/authorQQ.
     *
     * @param type 2 WeChat, 1 QQ
     */
    public void loginByWxOrQQ(int type, Map<String, String> info) {
        if (info == null) {
            return;
        }
        String unionid = info.get("unionid");
        if (TextUtils.isEmpty(unionid)) {
            unionid = info.get("openid");
        }
        if (TextUtils.isEmpty(unionid)) {
            baseObj.showToast("授权登录失败=》获取用户信息失败,请重新授权");
            return;
        }
        HashMap<String, String> params = getBasicParam();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedDeviceParams());
        params.put("type", String.valueOf(type));
        params.put("unionid", unionid);
        params.put("openId", TextUtils.isEmpty(info.get("openid")) ? unionid : info.get("openid"));
        params.put("userSection.nickname", TextUtils.isEmpty(info.get("screen_name")) ? "" : info.get("screen_name"));
        params.put("userSection.headimg", TextUtils.isEmpty(info.get("profile_image_url")) ? "" : info.get("profile_image_url"));
        params.put("userSection.sex", "女".equals(info.get("gender")) ? "2" : "1");
        putSignParams(params);
        showLoadingDialog("正在登录");
        NetRequestUtil.getInstance(this).post(1, NetDetailAddress.OLD_USER_LOGIN, params, loginCallBack);
    }

    public void authorWX() {
        showLoadingDialog("正在打开微信");
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void authorQQ() {
        showLoadingDialog("正在打开QQ");
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
    }

    private HttpUtil.NewHttpRequestCallBack loginCallBack = new HttpUtil.NewHttpRequestCallBack() {
        @Override
        public void onSuccess(String data) {
            MyLog.e("login>>", data);
            closeLoadingDialog();
            try {
                saveLoginData(new JSONObject(data));
            } catch (Exception e) {
                e.printStackTrace();
                baseObj.showToast("登录失败，请重试");
                return;
            }
            jumpType = 1;
            showBannerFunc();
        }

        @Override
        public void onFail(int code, String msg) {
            closeLoadingDialog();
            baseObj.showToast(msg);
        }

        @Override
        public void onNetError(String error) {
            closeLoadingDialog();
            baseObj.showToast(error);
        }
    };

    /**
     * Login reply values stored as they come: share links, title and targets, the invite QR link, the
     * WeChat share credentials, reward-video ad ids, the sign page, the Duoyou wall's page, and the
     * linked accounts whose games in progress are shown (JSON text [{otherId, otherType}]).
     */
    private static final String[] STRING_KEYS = {"shareUrl", "shareTitle", "shareQQUrl", "share_controller", "erCodeUrl",
            "share_wx_appid", "share_wx_secret", "video_ad_sign", "video_ad_double_xuebi", "config_sign_url", "duoyouUrl",
            "xianwanOtherIds"};

    /**
     * Stores the session and the config of a login reply:
     * tokenInfo{token, authCode}, userInfo (User.fromJson keys), isNewUser (boolean), xwHost,
     * wxFilter, wxFilter_duoyou, webviewSchemas[str], shareParams{sharetitle, shareContent,
     * sharePageUrl, shareImgUrl, qq_shareUrl}, xianwanWeights[{adid, weight}], qrcodePosType,
     * showKaipingPoint, PluginPackage/PluginDownUrl/PluginVersion (share-assistant plug-in), and the
     * strings of STRING_KEYS. Absent keys keep what is stored.
     */
    private void saveLoginData(JSONObject data) throws Exception {
        JSONObject tokenInfo = data.optJSONObject("tokenInfo");
        if (tokenInfo != null) {
            baseObj.appContext.setString("token", tokenInfo.optString("token"));
            baseObj.appContext.setString("authcode", tokenInfo.optString("authCode"));
        }
        JSONObject userInfo = data.optJSONObject("userInfo");
        if (userInfo != null) {
            User user = new User();
            user.fromJson(userInfo);
            baseObj.appContext.initUser(user);
            baseObj.appContext.setString("UserId", user.getId());
            baseObj.appContext.setBoolean("IsLoginSuccess", true);
        }
        if (data.has("isNewUser")) {
            baseObj.appContext.setBoolean("isnewuser", data.optBoolean("isNewUser"));
        }
        if (data.has("xwHost")) {
            baseObj.appContext.setString("xwHost", data.optString("xwHost"));
        }
        if (data.has("wxFilter")) {
            baseObj.appContext.setInt("wxFilter", data.optInt("wxFilter"));
        }
        if (data.has("wxFilter_duoyou")) {
            baseObj.appContext.setInt("wxFilter_duoyou", data.optInt("wxFilter_duoyou"));
        }
        if (data.has("PluginPackage")) {
            baseObj.appContext.setString("PluginPackage", data.optString("PluginPackage"));
            baseObj.appContext.setString("PluginDownUrl", data.optString("PluginDownUrl"));
            com.elraro.xueshengzhuan.app.AppConfig.getAppConfig(this).setFloat("PluginVersion", (float) data.optDouble("PluginVersion"));
        }
        for (String key : STRING_KEYS) {
            if (data.has(key)) {
                baseObj.appContext.setString(key, data.optString(key));
            }
        }
        if (data.has("qrcodePosType")) {
            baseObj.appContext.setInt("qrcodePosType", data.optInt("qrcodePosType"));
        }
        if (data.has("showKaipingPoint")) {
            showKaipingPoint = data.optInt("showKaipingPoint");
            baseObj.appContext.setInt("showKaipingPoint", showKaipingPoint);
        }
        JSONArray schemas = data.optJSONArray("webviewSchemas");
        if (schemas != null) {
            ArrayList<String> schemaList = new ArrayList<>();
            for (int i = 0; i < schemas.length(); i++) {
                schemaList.add(schemas.optString(i));
            }
            baseObj.appContext.setObject("webviewSchemas", schemaList);
        }
        Gson gson = new Gson();
        JSONObject shareParams = data.optJSONObject("shareParams");
        if (shareParams != null) {
            baseObj.appContext.setObject("shareParams", gson.fromJson(shareParams.toString(), ShareParams.class));
        }
        JSONArray weights = data.optJSONArray("xianwanWeights");
        if (weights != null) {
            ArrayList<XianwanWeight> weightList = gson.fromJson(weights.toString(), new TypeToken<ArrayList<XianwanWeight>>() {
            }.getType());
            baseObj.appContext.setObject("xianwanWeights", weightList);
        }
    }

    /************************************** 友盟登录 *****************************************/

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Authorization alone does not carry the profile, so it is fetched next.
            mShareAPI.getPlatformInfo(ActVisitorLogin.this, share_media, getUserInfo);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            closeLoadingDialog();
            baseObj.showToast("授权登录失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            closeLoadingDialog();
            baseObj.showToast("授权登录被取消！");
        }
    };

    private UMAuthListener getUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.e("onStart", "getPlatformInfo");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            closeLoadingDialog();
            if (onWxInfoCallBack != null) {
                onWxInfoCallBack.onWxInfo(share_media, map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            closeLoadingDialog();
            baseObj.showToast("授权登录失败=》获取用户信息失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            closeLoadingDialog();
            baseObj.showToast("授权登录被取消！");
        }
    };
}
