package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.dialog.ShareDialog;
import com.elraro.xueshengzhuan.entity.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场：查询已安装的应用市场，选择后跳到本应用（或指定应用）的详情页评分
 */
public class MarketUtils {

    private Activity mActivity;

    public MarketUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 已安装的、能打开market://details的应用市场，每个一项（包名、名称、图标）
     */
    public ArrayList<Share> queryInstalledMarketPkgs(Context context) {
        ArrayList<Share> shares = new ArrayList<>();
        if (context == null) {
            return shares;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null) {
            return shares;
        }
        List<String> added = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String pkgName = info.activityInfo.packageName;
            if (added.contains(pkgName)) {
                continue;
            }
            added.add(pkgName);
            Share share = new Share();
            share.setPackageName(pkgName);
            share.setTitle(info.loadLabel(pm).toString());
            share.setDrawable(info.loadIcon(pm));
            shares.add(share);
        }
        return shares;
    }

    /**
     * 弹出应用市场选择框，选中后打开本应用在该市场的详情页
     */
    public void shareWithDialog(ArrayList<Share> shares) {
        if (shares == null || shares.size() == 0) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(mActivity, shares, item ->
                launchAppDetail(mActivity, mActivity.getPackageName(), item.getPackageName()));
        shareDialog.show();
    }

    /**
     * 打开应用appPkg在应用市场marketPkg中的详情页；marketPkg为空时由系统选择
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
