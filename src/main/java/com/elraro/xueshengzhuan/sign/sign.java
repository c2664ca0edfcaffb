package com.elraro.xueshengzhuan.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;


/**
 * 应用签名工具
 */
public class sign {

    private Context mContext;

    public sign(Context context) {
        this.mContext = context;
    }

    /**
     * 包名为pkgName的应用的第一个签名证书的MD5（32位小写），取不到返回""
     */
    @SuppressLint("PackageManagerGetSignatures")
    public String getSignMD5Value(String pkgName) {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return MD5(signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String MD5(byte[] bytes) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
