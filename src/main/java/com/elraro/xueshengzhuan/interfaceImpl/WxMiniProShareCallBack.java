/*
 * Callback interface reporting a failed share, or a successful one with its title, description and
 * image URL.
 */
package com.elraro.xueshengzhuan.interfaceImpl;

public interface WxMiniProShareCallBack {
    void onShareFailed();

    void onShareSuccess(String title, String desc, String imageUrl);

}
