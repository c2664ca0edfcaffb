/*
 * Runs a two-step social login through UMShareAPI, as an abstract base for other activities.
 * doOauthVerify shows a loading dialog and starts OAuth with umAuthListener. When that succeeds,
 * umAuthListener asks for the platform profile, and getUserInfo copies it into the private auth
 * fields. onCreate must create mShareAPI before doOauthVerify runs, and onActivityResult passes
 * results back to the SDK so the callbacks can fire. A failure or cancel at either step only shows
 * a toast.
 */
package com.elraro.xueshengzhuan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.util.MyLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public abstract class AuthorizeActivity extends ActBase {
    private UMShareAPI mShareAPI = null;

    /**
     * Protected, so subclasses read or replace it; nothing in this class changes it.
     */
    protected String inviteIdString = "0";// 默认0
    private String authNickname = "";// 昵称
    /**
     * Any gender value other than 女, including a missing one, is stored as "1".
     */
    private String authSex = ""; // 1 男，2 女
    private String authHeadImg = "";// 头像地址
    /**
     * Falls back to the openid when the platform sends no unionid.
     */
    private String unionid = "";// 用户标识
    private String authOpenid = "";// openid

    /************************************** 友盟登录 start *****************************************/

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i,
                               Map<String, String> map) {
            // The map from the OAuth step is not read; a second request fetches the profile, and
            // its result goes to getUserInfo.
            mShareAPI.getPlatformInfo(AuthorizeActivity.this, share_media,
                    getUserInfo);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            baseObj.showToast("授权登录失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            baseObj.showToast("授权登录被取消！");
        }
    };

    private UMAuthListener getUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.e("onStart", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i,
                               Map<String, String> map) {
            MyLog.e("onComplete", "onComplete");
            // Only WeChat and QQ results are read. For any other platform or a null map, every
            // auth field keeps its earlier value and no toast shows.
            if (map != null && (share_media == SHARE_MEDIA.WEIXIN || share_media.equals(SHARE_MEDIA.QQ))) {
                unionid = map.get("unionid");
                // Example: unionid "" and openid "abc" leave unionid as "abc".
                if (TextUtils.isEmpty(unionid)) {
                    unionid = map.get("openid");
                }

                authOpenid = map.get("openid");
                authNickname = map.get("screen_name");
                authHeadImg = map.get("profile_image_url");
                // "女" maps to "2"; "男", null or any other text maps to "1".
                authSex = "女".equals(map.get("gender")) ? "2" : "1";

                // Only reached when both unionid and openid were empty or absent.
                if (TextUtils.isEmpty(unionid)) {
                    baseObj.showToast("授权登录失败=》获取用户信息失败,请重新授权");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            baseObj.showToast("授权登录失败=》获取用户信息失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            baseObj.showToast("授权登录被取消！");
        }
    };

    /************************************** 友盟登录 end *****************************************/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doOauthVerify and onActivityResult both dereference mShareAPI, so they depend on this
        // having run first.
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog opened by doOauthVerify whenever the activity leaves the foreground,
        // for example when the platform app opens.
        closeLoadingDialog();
    }

    public void doOauthVerify(SHARE_MEDIA share_media) {
        // The dialog text is fixed and does not change with share_media.
        showLoadingDialog("正在打开微信");
        mShareAPI.doOauthVerify(this, share_media, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes the result to the SDK so it can call the listeners. Any exception is printed
            // and swallowed rather than ending the activity.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
